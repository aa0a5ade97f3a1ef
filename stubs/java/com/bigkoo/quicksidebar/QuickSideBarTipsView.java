// Stand-in for QuickSideBar (QuickSideBarTipsView), written from the app's calls.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The bubble showing the touched letter at the touch height. */
public class QuickSideBarTipsView extends RelativeLayout {
    private final TextView tips;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tips = new TextView(context);
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xAA000000);
        tips.setGravity(Gravity.CENTER);
        tips.setTextSize(24);
        addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text, int position, float y) {
        tips.setText(text);
        tips.setTranslationY(Math.max(0, y));
    }
}
