/*
 * Reads the default display's size, in pixels, into a new Point.
 */
package jp.co.dalvozo.newsstand.app;

import android.app.Activity;
import android.graphics.Point;

public class DisplayUtils {
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
