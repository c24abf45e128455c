// Stand-in for the JPush SDK's CustomMessage: a pushed custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    public CustomMessage() {
    }

    public CustomMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
