/*
 * Callback that receives an application connectivity mode together with a status string.
 */
package com.mellevo.data.interfaces;

import com.mellevo.data.network.ApplicationMode;

public interface ServerStatusListener {
    void onStatus(ApplicationMode applicationMode, String status);
}
