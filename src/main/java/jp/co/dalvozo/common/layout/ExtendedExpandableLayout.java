/*
 * Expansion is plain visibility, so a collapsed layout is GONE and takes no space. Any other
 * visibility, such as INVISIBLE, reads as collapsed.
 */
package jp.co.dalvozo.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout whose content shows only while it is expanded.
 */
public class ExtendedExpandableLayout extends LinearLayout {
    public ExtendedExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
