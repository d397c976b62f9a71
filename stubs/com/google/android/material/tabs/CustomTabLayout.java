// Stand-in for the app's TabLayout variant that Material doesn't ship: tabs fill the width when
// they fit, else they scroll.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fixTabLayout() {
        post(() -> {
            View strip = getChildAt(0);
            if (!(strip instanceof ViewGroup) || getWidth() == 0) {
                return;
            }
            setTabMode(MODE_SCROLLABLE);
            strip.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (strip.getMeasuredWidth() <= getWidth()) {
                setTabMode(MODE_FIXED);
                setTabGravity(GRAVITY_FILL);
            }
        });
    }
}
