/*
 * Shows a share sheet by adding one reused inflated view to the given container, full size, and
 * removes it again to close. Each showShare call rebinds every platform button to a share of the
 * content passed in that call. It also rebinds the root and cancel taps to close the sheet. A
 * platform tap closes the sheet first and then starts the share, whose outcome goes only to the
 * caller's listener.
 */
package com.melrobex.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melrobex.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share sheet laid over a container (a FrameLayout): one button per platform, each sharing the
 * given content through the share SDK, which reports to the listener. A tap outside the sheet or on
 * cancel closes it.
 */
public class ShareSweet {
    /**
     * BUTTON_IDS and PLATFORMS are paired by index, so both arrays must keep the same length and
     * order. The loop reads PLATFORMS[i] for each BUTTON_IDS[i].
     */
    private static final int[] BUTTON_IDS = {R.id.tv_share_sweet_weixin, R.id.tv_share_sweet_weixin_circle,
            R.id.tv_share_sweet_qq, R.id.tv_share_sweet_qzone, R.id.tv_share_sweet_sina};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private final ViewGroup parent;
    /**
     * Inflated on the first showShare and kept afterwards, so the sheet is created once and later
     * calls only rebind listeners.
     */
    private View mView;

    public ShareSweet(View parent) {
        this.parent = (ViewGroup) parent;
    }

    public boolean isShow() {
        // Shown means attached to a container; a view that was inflated and then removed by
        // dismiss counts as hidden.
        return mView != null && mView.getParent() != null;
    }

    public void showShare(final Activity activity, final String title, final String text, final String url,
                          final UMImage image, final UMShareListener listener) {
        if (mView == null) {
            mView = View.inflate(parent.getContext(), R.layout.uiown_view_share_sweet, null);
        }
        // The listeners are replaced on every call so each button captures this call's activity,
        // content and callback rather than an earlier one.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            final SHARE_MEDIA platform = PLATFORMS[i];
            mView.findViewById(BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is removed before the share starts, so it is already gone whatever
                    // the share SDK shows next.
                    dismiss();
                    new ShareAction(activity).setPlatform(platform)
                            .withTitle(title)
                            .withText(text)
                            .withTargetUrl(url)
                            .withMedia(image)
                            .setCallback(listener)
                            .share();
                }
            });
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // The root covers the whole container, so a tap anywhere outside the clickable panel
        // closes the sheet.
        mView.setOnClickListener(close);
        mView.findViewById(R.id.tv_share_sweet_cancel).setOnClickListener(close);
        // The panel itself swallows taps so they do not reach the dimmed background.
        mView.findViewById(R.id.ll_share_sweet_panel).setClickable(true);
        // Adding a view that already has a parent throws IllegalStateException, so a second
        // showShare while open only rebinds the listeners.
        if (!isShow()) {
            parent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (isShow()) {
            parent.removeView(mView);
        }
    }
}
