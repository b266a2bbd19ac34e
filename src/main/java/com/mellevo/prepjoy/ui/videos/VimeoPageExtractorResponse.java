/*
 * Callback that reports either a resulting URL, or an error message together with a URL.
 */
package com.mellevo.prepjoy.ui.videos;

public interface VimeoPageExtractorResponse {
    public void onSuccess(String url);
    public void onError(String error, String url);
}
