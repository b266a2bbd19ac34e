/*
 * Callback that receives an integer-keyed string map plus a list of integers marked as the valid
 * streams.
 */
package com.mellevo.prepjoy.ui.videos;

import java.util.HashMap;
import java.util.List;

public interface UrlValidityCheckerCallBack {
    public void onUrlValidatorResponse(HashMap<Integer, String> stream, List<Integer> validStreamList);
}
