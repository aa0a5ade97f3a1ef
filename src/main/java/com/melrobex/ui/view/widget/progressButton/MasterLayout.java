package com.melrobex.ui.view.widget.progressButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round download button. flg_frmwrk_mode is 0 while idle; animation() moves an idle button to 1
 * (download started) and a started one to 2 (busy tap); reset() returns to idle; finalAnimation()
 * marks it done (3). The progress ring is cusview.
 */
public class MasterLayout extends FrameLayout {
    public int flg_frmwrk_mode = 0;
    public CusImage cusview;

    public MasterLayout(Context context) {
        this(context, null);
    }

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cusview = new CusImage(context);
        addView(cusview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void animation() {
        flg_frmwrk_mode = flg_frmwrk_mode == 0 ? 1 : 2;
        cusview.setActive(true);
    }

    public void reset() {
        flg_frmwrk_mode = 0;
        cusview.setActive(false);
        cusview.setupprogress(0);
    }

    public void finalAnimation() {
        flg_frmwrk_mode = 3;
        cusview.setupprogress(100);
    }
}
