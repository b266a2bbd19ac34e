/*
 * Callback that tells its caller to continue or to cancel a pending execution.
 */
package com.mellevo.prepjoy.ui.videos;

public interface NetworkCheckerInterface {
    public void continueExecution();
    public void cancelExecution();
}
