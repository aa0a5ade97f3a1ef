// Stand-in for QuickSideBar (OnQuickSideBarTouchListener), written from the app's calls.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
