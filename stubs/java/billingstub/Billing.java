package billingstub;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the store's billing service (Google Play Billing is not served by Maven Central):
 * nothing can be bought here. isPurchased answers false unless a test called
 * setPurchasedForTest(true); purchase always reports the purchase as cancelled (unpaid).
 */
public final class Billing {

    public interface Listener {
        void onPurchaseResult(boolean purchased, String message);
    }

    private static boolean purchasedForTest;

    private Billing() {
    }

    public static void setPurchasedForTest(boolean purchased) {
        purchasedForTest = purchased;
    }

    public static boolean isPurchased(Context context, String sku) {
        return purchasedForTest;
    }

    public static void purchase(Activity activity, String sku, Listener listener) {
        listener.onPurchaseResult(false, "Purchase cancelled: no billing service here (unpaid)");
    }
}
