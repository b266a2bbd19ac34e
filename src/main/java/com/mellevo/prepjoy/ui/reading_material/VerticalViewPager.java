/*
 * Lays pages out vertically through VerticalPageTransformer and turns off overscroll. Every touch
 * is mapped across the diagonal, x from y and y from x, scaled by the view's size, so the
 * horizontal paging logic of ViewPager reads a vertical swipe.
 */
package com.mellevo.prepjoy.ui.reading_material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: VerticalPageTransformer moves the pages vertically and
 * touches are turned so a vertical swipe drives the pager.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swapping the event a second time restores its coordinates, so children that get it after
        // the intercept check see the real touch.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Width 400 and height 800 turn a touch at (100, 400) into (200, 200); applying the map
        // again gives (100, 400) back.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }
}
