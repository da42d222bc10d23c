/*
 * Ownership is one boolean per article id in the private "purchases" preferences, and an absent
 * key means not owned. get and purchase are the only ways it is set, and nothing here clears it.
 */
package jp.co.dalvozo.newsstand.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import jp.co.dalvozo.newsstand.app.AppApplication;
import jp.co.dalvozo.newsstand.common.model.IssueItem;
import jp.co.dalvozo.newsstand.main.data.ArticleRepository;
import store.StoreBilling;

/**
 * The owned articles, kept in SharedPreferences.
 */
public class IssuePurchaseUtils {
    private static SharedPreferences getPreferences() {
        return AppApplication.getInstance().getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    public static boolean isPurchased(String id) {
        return getPreferences().getBoolean(id, false);
    }

    /** Makes the article owned if it is free. */
    public static void get(String id) {
        // An id the catalog lacks does nothing, just like a paid one.
        IssueItem item = ArticleRepository.getInstance().getIssueItem(id);
        if(item != null && item.isFree()) {
            setPurchased(id);
        }
    }

    /** The article becomes owned only when the store confirms the purchase. */
    public static void purchase(Activity activity, String id) {
        // A false answer stores nothing, so the article stays unowned.
        if(StoreBilling.purchase(activity, id)) {
            setPurchased(id);
        }
    }

    private static void setPurchased(String id) {
        // apply writes to disk later but updates the in-memory values at once, so isPurchased
        // right after this sees true.
        getPreferences().edit().putBoolean(id, true).apply();
    }
}
