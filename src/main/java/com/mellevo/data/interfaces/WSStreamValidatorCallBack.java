/*
 * Receives a URL check's raw response text or error message, each with a status code.
 */
package com.mellevo.data.interfaces;

public interface WSStreamValidatorCallBack {

    void onWSStreamValidatorSuccess(String result, int statusCode);

    void onWSStreamValidatorFailed(String errorMessage, int statusCode);
}
