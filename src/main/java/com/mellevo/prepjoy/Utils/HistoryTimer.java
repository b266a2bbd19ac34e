/*
 * Measures time elapsed since a caller-given start timestamp by reposting a Runnable every 500 ms
 * that stores it as HH:MM:SS; getTotalTimeSpent stops the reposting and returns the last stored
 * text.
 */
package com.mellevo.prepjoy.Utils;

import android.os.Handler;
import android.util.Log;

public class HistoryTimer {
    long startTime = 0;
    String TimeSpent = null;
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // E.g. 3,725,000 ms is 3725 s, 62 min and 5 s, then 1 h 2 min, formatted "01:02:05".
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            int hours = minutes/60;
            minutes = minutes % 60;
            Log.v("Timer", ":" + String.format("%02d:%02d:%02d" ,hours,minutes, seconds));
            TimeSpent = String.format("%02d:%02d:%02d",hours,minutes, seconds);

            timerHandler.postDelayed(this, 500);
        }
    };
    public void StartTimer(long Time){
        startTime = Time;
        timerHandler.postDelayed(timerRunnable, 0);
    }

    public String getTotalTimeSpent() {
        // Returns null if the runnable has not run yet.
        timerHandler.removeCallbacks(timerRunnable);
        return TimeSpent;
    }
}
