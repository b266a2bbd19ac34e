// Stand-in for the CircularProgressButton of the br.com.simplepass loading-button library, which
// no registry serves: a button that turns busy (disabled, its text put aside) and back.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private boolean busy;
    private CharSequence textBeforeBusy;
    private boolean enabledBeforeBusy;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the button busy: it keeps its text aside, shows none, and takes no clicks. */
    public void startAnimation() {
        if (busy) {
            return;
        }
        busy = true;
        textBeforeBusy = getText();
        enabledBeforeBusy = isEnabled();
        setText("");
        setEnabled(false);
    }

    /** Ends the busy state, restoring the button as it was before startAnimation. */
    public void stopAnimation() {
        restore();
    }

    /** Ends the busy state, restoring the button as it was before startAnimation. */
    public void revertAnimation() {
        restore();
    }

    private void restore() {
        if (!busy) {
            return;
        }
        busy = false;
        // Text or enabling that the caller set while the button was busy wins over what was put
        // aside.
        if (getText().length() == 0) {
            setText(textBeforeBusy);
        }
        if (!isEnabled()) {
            setEnabled(enabledBeforeBusy);
        }
    }
}
