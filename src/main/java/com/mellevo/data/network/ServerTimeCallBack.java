/*
 * Receives a local date-time on success, or a result string and status code.
 */
package com.mellevo.data.network;

import org.joda.time.LocalDateTime;

public interface ServerTimeCallBack {
    void onSuccess(LocalDateTime dateTime);

    void onFailed(String registrationResult, int statusCode);
}
