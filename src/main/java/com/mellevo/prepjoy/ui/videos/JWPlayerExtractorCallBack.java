/*
 * Reports an extraction result for a position: either an integer-keyed string map or an error,
 * each with the download URL.
 */
package com.mellevo.prepjoy.ui.videos;

import java.util.HashMap;

public interface JWPlayerExtractorCallBack {
    public void onExtractorSuccess(int position,HashMap<Integer, String> map, String downloadUrl);
    public void onExtractorError(int position,String error, String downloadUrl);
}
