/*
 * Base for the app's activities. onCreate inflates the subclass layout, creates a per-install key
 * on first use, and builds a connectivity receiver that onResume registers and onPause
 * unregisters. The receiver drives an offline/online banner and then calls the overridable
 * networkStatusChecker hook. attachBaseContext wraps the context in the user's saved language.
 * Subclasses can start a one-shot or a repeating slow-request timer; the repeating one checks
 * download speed and shows a top snackbar (a toast below API 21) until stopApiTimer runs.
 */
package com.mellevo.prepjoy.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.mellevo.data.interfaces.WSCallback;
import com.mellevo.data.network.Mellevo;
import com.mellevo.data.preferences.WonderPubSharedPrefs;
import com.mellevo.prepjoy.R;
import com.mellevo.prepjoy.Utils.CustomSnackBar;
import com.mellevo.prepjoy.Utils.InternetConnectionChecker;
import com.mellevo.prepjoy.Utils.WSContextWrapper;
import com.mellevo.prepjoy.ui.videos.WSDownloadContent;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created before setContentView and handed the content frame, which exists once super.onCreate
     * has run.
     */
    public CustomSnackBar customSnackBar;

    private String date;
    private WonderPubSharedPrefs prefs;
    private Handler apiTimeHandler;
    /**
     * Both timer forms share this flag, and stopApiTimer clears it.
     */
    private boolean isAPiTimerRunning;
    /**
     * Keeps a second indefinite snackbar from stacking on the first. Only an OK tap clears it.
     */
    private boolean isShowingSnackBar;
    /**
     * Static, so one value is shared by every activity for the life of the process. It starts at
     * 15000 ms, and the slow-connection snackbar's OK sets it to 15000 ms again.
     */
    private static int API_TIME_DURATION = 15000;
    private InternetConnectionChecker broadcastReceiver;
    private RelativeLayout networkLayout;
    private IntentFilter intentFilter ;
    private void netViewController(boolean isConnected) {
        // A subclass layout without noConnectionLayout gets no banner. The lookup below expects
        // the banner to contain errorTxt.
        if (networkLayout == null)  return;
        TextView title = networkLayout.findViewById(R.id.errorTxt);
        if (isConnected) {
            title.setBackgroundColor(getResources().getColor(R.color.grant_permission_background));
            title.setText(R.string.internet_connection_online_text);
            title.setTextColor(getResources().getColor(R.color.white));
            // The online text stays for 1500 ms, then fades over 1000 ms and is set GONE, so it
            // shows for about 2.5 s in all.
            networkLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    networkLayout.animate().setDuration(1000).alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            networkLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }, 1500);
        } else {
            title.setBackgroundColor(getResources().getColor(R.color.quiz_wrong_selection));
            title.setTextColor(getResources().getColor(R.color.white));
            title.setText(R.string.internet_connection_offline_text);

            networkLayout.setVisibility(View.VISIBLE);
            // A zero-length animation to alpha 1 with no listener cancels any running fade and
            // drops its listener, so that fade's end can no longer hide the banner.
            networkLayout.animate().setDuration(0).alpha(1).setListener(null);
        }
    }

    /**
     * Empty by default. The receiver calls it on every connectivity broadcast, after the banner
     * has been updated.
     */
    protected void networkStatusChecker(boolean isConnected) {

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network this is false. Otherwise it is the connected state of the active
        // network.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        WonderPubSharedPrefs pubSharedPrefs = WonderPubSharedPrefs.getInstance(newBase);
        // The language comes from preferences before the base context is attached, so every
        // resource this activity loads resolves in that locale.
        super.attachBaseContext(WSContextWrapper.wrap(newBase, new Locale(pubSharedPrefs.getSharedPrefsUserLanguagePref())));
    }

    protected abstract int getLayoutResource();

    @Override
    protected void onResume() {
        try {
            // The receiver is null if onCreate threw before creating it, and then nothing is
            // registered.
            if (broadcastReceiver!=null)
                registerReceiver(broadcastReceiver, intentFilter);
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            unregisterReceiver(broadcastReceiver);
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            customSnackBar = new CustomSnackBar(this, findViewById(android.R.id.content));
            setContentView(getLayoutResource());
            // Preferences are read through the app-wide context held by the Mellevo singleton, not
            // through this activity.
            prefs = WonderPubSharedPrefs.getInstance(Mellevo.getInstance().getContext());
            Log.d("BaseActivity: ", prefs.getTokenTime());
            date = prefs.getTokenTime();
            apiTimeHandler = new Handler();
            // On the first run of an install, a random UUID is stored as the key and firstRun is
            // cleared; later activities find the key set and skip this.
            if (prefs.getKey().isEmpty()) {
                String uuid = UUID.randomUUID().toString();
                prefs.setKey(uuid);
                prefs.setfirstRun(false);
            }

            networkLayout = findViewById(R.id.noConnectionLayout);
            intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver listens for CONNECTIVITY_ACTION only while registered, which is from
            // onResume to onPause. Each broadcast checks the network twice, once for the banner
            // and once for the hook.
            broadcastReceiver = new InternetConnectionChecker(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    netViewController(isNetworkAvailable());
                    networkStatusChecker(isNetworkAvailable());
                }
            };
            // When online, the else branch runs netViewController(true), which fades out and hides
            // the banner. Without a banner layout, both branches return at once.
            if (!isNetworkAvailable() && networkLayout !=null && networkLayout.getVisibility() != View.VISIBLE)
                netViewController(false);
            else netViewController(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot form: runs the runnable once after timerDuration ms, unless stopApiTimer has
     * cleared the flag by then. It shares the handler and flag with the repeating form.
     */
    protected void startApiTimer(Runnable runnable, int timerDuration) {
        isAPiTimerRunning = true;
        apiTimeHandler.postDelayed(() -> {
            if (isAPiTimerRunning) {
                runnable.run();
            }
        }, timerDuration);
    }

    /**
     * Repeating form: every API_TIME_DURATION ms it runs a speed check and posts itself again. A
     * request still pending after 30 s at the 15 s interval triggers two checks.
     */
    protected void startApiTimer() {
        isAPiTimerRunning = true;
        apiTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAPiTimerRunning) {
                    showApiCallTimeOutMsg();
                    // The interval is read each time the timer reposts, so a change to the static
                    // value applies from the next tick.
                    apiTimeHandler.postDelayed(this, API_TIME_DURATION);
                }
            }
        }, API_TIME_DURATION);
    }

    private void showApiCallTimeOutMsg() {
        WSDownloadContent wsDownloadContent = new WSDownloadContent();
        // The outcome of the speed download picks the message: success shows the "taking more
        // time" text, failure shows the slow-connection text.
        wsDownloadContent.downloadSpeedImage(new WSCallback() {
            @Override
            public void onWSResultSuccess(JSONObject jsonObject, int responseCode) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 and up, this guard stops each tick from stacking snackbars. The
                    // toast branch has no such guard, so older versions get a toast on every tick.
                    if (isShowingSnackBar) return;
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.taking_more_time_than_expected_please_be_patient, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = snackbar.getView();
                    // Setting gravity TOP moves the snackbar from its usual bottom edge to the top
                    // of the content frame.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    snackbarView.setLayoutParams(params);
                    snackbar.setAction("OK", v -> {
                        snackbar.dismiss();
                        isShowingSnackBar = false;
                    }).show();
                    // Set after show, and cleared only when the user taps OK.
                    isShowingSnackBar = true;
                } else {
                    Toast.makeText(BaseActivity.this, R.string.taking_more_time_than_expected_please_be_patient, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onWSResultFailed(String errorCode, int responseCode) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (isShowingSnackBar) return;
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.slow_internet_connection, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    snackbarView.setLayoutParams(params);
                    snackbar.setAction("OK", v -> {
                        snackbar.dismiss();
                        // This OK sets the repeat interval to 15 s, and it applies to every
                        // activity.
                        API_TIME_DURATION = 15000;
                        isShowingSnackBar = false;
                    }).show();
                    isShowingSnackBar = true;
                } else {
                    Toast.makeText(BaseActivity.this, R.string.slow_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    protected void stopApiTimer() {
        // Clearing the flag stops both timers, and callbacks already posted are removed, so a
        // timer started again soon after does not meet them.
        isAPiTimerRunning = false;
        // The handler is null if onCreate threw before creating it.
        if (apiTimeHandler != null) {
            apiTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The one-shot form never clears the flag after it fires, so this stays true until
     * stopApiTimer is called.
     */
    protected boolean isAPiTimerRunning() {
        return isAPiTimerRunning;
    }
}
