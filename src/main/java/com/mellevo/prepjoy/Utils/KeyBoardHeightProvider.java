/*
 * Registers on the decor view's global layout listener as soon as it is built. On each layout it
 * measures how far the visible window frame stops short of the root view's bottom, and takes that
 * gap as the keyboard height. The observer gets the height, with the current orientation, only
 * when it differs from the last one. close() drops the observer and unregisters the listener.
 */
package com.mellevo.prepjoy.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window and tells its observer the height the soft keyboard takes, each time
 * it changes, until closed.
 */
public class KeyBoardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }

    private final Activity activity;
    private final View rootView;
    private KeyboardHeightObserver observer;
    /**
     * Starts at -1, which no measured height can equal, so the first layout always reports, even a
     * height of 0.
     */
    private int keyboardHeight = -1;

    public KeyBoardHeightProvider(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
        // Layouts that run before an observer is set still update keyboardHeight, so a height
        // measured then is not reported until it changes again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void close() {
        observer = null;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Root height 2000 and visible bottom 1200 give 800; max clamps a frame reaching past the
        // root to 0.
        int height = Math.max(0, rootView.getRootView().getHeight() - visible.bottom);
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
            }
        }
    }
}
