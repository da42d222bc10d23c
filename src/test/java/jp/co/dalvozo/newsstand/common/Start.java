/*
 * A diagnostic test with no assertions. It starts ArticleHost through Robolectric and prints the
 * visible view tree from the window's decor view, one class name per line, indented one space per
 * level, with the text of each TextView.
 */
package jp.co.dalvozo.newsstand.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher activity and prints the views that it shows: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        print(Robolectric.setupActivity(ArticleHost.class).getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if(view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? ": " + ((TextView)view).getText() : ""));
            // The instanceof check comes before the cast, so leaf views end the loop at once.
            for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
                print(((ViewGroup)view).getChildAt(i), indent + " ");
            }
        }
    }
}
