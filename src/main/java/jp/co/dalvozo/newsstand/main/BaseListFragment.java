/*
 * Subclasses decide how loadArticles fills their list. Nothing in this file calls it.
 */
package jp.co.dalvozo.newsstand.main;

import android.support.v4.app.Fragment;

/**
 * A fragment that fills its list from loadArticles.
 */
public abstract class BaseListFragment extends Fragment {
    public abstract void loadArticles();
}
