package com.mellevo.prepjoy.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.mellevo.commons.UIConstants;
import com.mellevo.data.network.VolleyHelper;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.prepjoy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers the screens share: messages, connectivity, screenshots and share intents.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Shows the message at the top of the activity's screen; nothing happens without an activity.
     */
    public static void showTopSnackBar(String message, Activity activity) {
        Snackbar snackbar = snackBar(message, activity);
        if (snackbar == null) {
            return;
        }
        View view = snackbar.getView();
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            view.setLayoutParams(params);
        }
        snackbar.show();
    }

    public static void showBottomSnackBar(String message, Activity activity) {
        Snackbar snackbar = snackBar(message, activity);
        if (snackbar != null) {
            snackbar.show();
        }
    }

    private static Snackbar snackBar(String message, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
    }

    /**
     * Tells the user why a call failed, from its HTTP status (408: no answer came).
     */
    public static void showErrorToast(Context context, int responseCode) {
        String message;
        if (responseCode == VolleyHelper.NO_CONNECTION) {
            message = UIConstants.noConnectionError;
        } else if (responseCode >= 500) {
            message = UIConstants.serverError;
        } else {
            message = UIConstants.somethingWentWrong;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Draws the view as it is shown into a new bitmap.
     */
    public static Bitmap getScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG in the app's cache and gives its path, or "" when it can't be saved.
     */
    public static String screenShotPath(Bitmap bitmap, Context context) {
        File folder = new File(context.getCacheDir(), "screenshots");
        File file = new File(folder, "screenshot.png");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return "";
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * A chooser that shares the picture at path with the text.
     */
    public static Intent shareIntent(String path, Context context, String text) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(send, UIConstants.shareTo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A chooser that shares the app: its name and its page in the store.
     */
    public static Intent homeScreenIntent(Context context) {
        String text = context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id="
                + context.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, UIConstants.shareTo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * The address of a user's profile picture on the server.
     */
    public static String getImageUrl(String userId, String profilePic) {
        return WSAPIManager.SERVICE3 + "funlearn/showProfileImage?id=" + userId + "&fileName=" + profilePic
                + "&type=user&imgType=passport";
    }
}
