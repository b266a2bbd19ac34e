package com.mellevo.prepjoy.Utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one snack bar at a time over a screen's view; a new one replaces the one shown.
 */
public class CustomSnackBar {
    private final Activity activity;
    private final View view;
    private Snackbar snackbar;

    public CustomSnackBar(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void show(String message, int duration) {
        dismiss();
        snackbar = Snackbar.make(view, message, duration);
        snackbar.show();
    }

    /**
     * Shows the message with one action; the action runs onAction.
     */
    public void showActionSnackBar(String message, String action, int duration, Runnable onAction) {
        dismiss();
        snackbar = Snackbar.make(view, message, duration).setAction(action, v -> onAction.run());
        snackbar.show();
    }

    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}
