package pushstub;

import java.util.Map;

/**
 * Stand-in for the push-message service (OneSignal / Firebase Cloud Messaging are not served by
 * Maven Central): the app registers one Receiver; deliver hands a message's data payload
 * (key -> value, as a push message's data) to it, on the caller's thread.
 */
public final class Push {

    public interface Receiver {
        void onMessageReceived(Map<String, String> data);
    }

    private static Receiver receiver;

    private Push() {
    }

    public static void setReceiver(Receiver r) {
        receiver = r;
    }

    public static void deliver(Map<String, String> data) {
        if (receiver != null) {
            receiver.onMessageReceived(data);
        }
    }
}
