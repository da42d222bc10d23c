/*
 * Static helpers for the article screens: grid column count, cover sizing, and a collapsible
 * section tied to its toggle button.
 */
package jp.co.dalvozo.newsstand.common;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.co.dalvozo.common.layout.ExtendedExpandableLayout;

public class LayoutUtils {
    /** Three columns in landscape, two in portrait. */
    public static int getColumnCount(Configuration config) {
        return (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2;
    }

    /** Sizes the cover to half the screen's shorter side, in the 3:4 of a page. */
    public static void adjustCoverSize(int width, int height, ImageView imageView) {
        // The view needs layout params already, as it has when inflated inside a parent. Otherwise
        // params is null and this throws.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Example: for a 1080 by 1920 screen the width is 540 and the height is 540 * 4 / 3 = 720.
        // Multiplying before the integer division keeps precision.
        params.width = Math.min(width, height) / 2;
        params.height = params.width * 4 / 3;
        imageView.setLayoutParams(params);
    }

    /** The button toggles the layout, which starts expanded or not. */
    public static void setupExpandable(final ExtendedExpandableLayout layout, View button, boolean expanded) {
        layout.setExpanded(expanded);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current state on each click, so the toggle stays right even if the
                // visibility was changed elsewhere.
                layout.setExpanded(!layout.isExpanded());
            }
        });
    }
}
