/*
 * ArticleHost implements this interface and ArticleAdapter calls onAction. The second method also
 * carries a view for a shared-element transition.
 */
package jp.co.dalvozo.newsstand.listener;

import android.os.Bundle;
import android.view.View;

/**
 * Receives the actions of the article screens, each under its code, with the screen's arguments.
 */
public interface ArticleActionListener {
    void onAction(int code, Bundle args);

    void onActionWithSharedElement(int code, Bundle extras, View sharedElement);
}
