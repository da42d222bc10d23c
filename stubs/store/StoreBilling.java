// A stand-in for the app store's billing service, which can't be had here. It confirms no purchase:
// every article it is asked to sell stays unpaid.
package store;

import android.app.Activity;

public class StoreBilling {
    /** Asks the store to sell the product; true only once the store confirms it is paid. */
    public static boolean purchase(Activity activity, String productId) {
        return false;
    }
}
