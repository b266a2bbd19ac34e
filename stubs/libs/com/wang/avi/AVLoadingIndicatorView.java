// Stand-in for the AVLoadingIndicatorView of the com.wang.avi library, which no registry serves:
// a plain indeterminate spinner that the app shows and hides.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    private static final long FADE_MILLIS = 200;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /** Shows the spinner at once. */
    public void show() {
        clearAnimation();
        setVisibility(VISIBLE);
    }

    /** Hides the spinner at once; it takes no room while hidden. */
    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    /** Shows the spinner, fading it in. */
    public void smoothToShow() {
        boolean wasVisible = getVisibility() == VISIBLE;
        show();
        if (!wasVisible) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_MILLIS);
            startAnimation(fadeIn);
        }
    }

    /** Hides the spinner; it is gone as soon as this returns. */
    public void smoothToHide() {
        hide();
    }
}
