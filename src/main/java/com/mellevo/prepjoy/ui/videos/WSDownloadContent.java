package com.mellevo.prepjoy.ui.videos;

import com.mellevo.data.interfaces.WSCallback;
import com.mellevo.data.network.Mellevo;
import com.mellevo.prepjoy.Utils.InternetConnectionChecker;

import org.json.JSONObject;

/**
 * This class checks whether the current network type is fast enough before downloading content.
 */

public final class WSDownloadContent {

    private static final String TAG   = "WSLib Download";

    private long startTime;
    private long endTime;
    private int  POOR_BANDWIDTH = 150;
    private int  AVERAGE_BANDWIDTH = 550;
    private int  GOOD_BANDWIDTH = 2048;
    private double FILE_SIZE=5.281;

    /**
     * Checks whether the current network type is fast.
     * @param callback Returns the callback with success for a fast network type, or an error otherwise.
     */
    public void downloadSpeedImage(WSCallback callback ){

        JSONObject returnResult = new JSONObject();


        startTime = System.currentTimeMillis();

        InternetConnectionChecker internetConnectionChecker = new InternetConnectionChecker();
        // The result depends only on the connection type of the app context. No data is downloaded
        // and no timing is measured.
        if( internetConnectionChecker.isNetworkTypeFast( Mellevo.getInstance().getContext() )) {
            // Success returns an empty JSON object with code 0. Slow connection types fail with
            // code -2.
            callback.onWSResultSuccess(returnResult, 0);
        }
        else{
            callback.onWSResultFailed("Slow connection type", -2);

        }
    }
}
