/*
 * Callback that receives an extracted one-time password string.
 */
package com.mellevo.prepjoy.ui.login;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);
}
