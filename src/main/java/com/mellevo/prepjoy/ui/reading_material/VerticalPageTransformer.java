/*
 * Turns the pager's horizontal swipe into a vertical one by cancelling each page's X offset. The
 * page at or left of centre slides up by its height times the position, while the next page stays
 * in place, fading and shrinking behind it.
 */
package com.mellevo.prepjoy.ui.reading_material;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationY(view.getHeight() * position);
            view.setTranslationX(view.getWidth() * -position);
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1 - position);
            view.setTranslationX(view.getWidth() * -position);
            // Scale falls from 1 at position 0 to 0.75 at 1; at position 0.5, scale is 0.875 and
            // alpha is 0.5.
            float scaleFactor = 0.75f + 0.25f * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // This page is way off-screen.

            view.setAlpha(0);
        }
    }
}
