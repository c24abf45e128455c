package k.o.mumu.tv;

public final class BuildConfig {
    public static final String APPLICATION_ID = "k.o.mumu.tv";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 516;
    public static final String VERSION_NAME = "5.16";
}
