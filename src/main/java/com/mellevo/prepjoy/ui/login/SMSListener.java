/*
 * Callback pair reporting a one-time password on success or on error.
 */
package com.mellevo.prepjoy.ui.login;

public interface SMSListener {
        void onSuccess(String otp);
        void onError(String otp);
}
