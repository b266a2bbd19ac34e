/*
 * Callback that receives one integer response code from a stream validation.
 */
package com.mellevo.prepjoy.ui.videos;

public interface UrlCheckerCallBack {
    public void onWSStreamValidatorResponse(int responseCode);
}
