package k.o.mumu.projectlib;

public final class R {
    private R() {
    }
}
