/*
 * Checks Google Play for a newer version at construction and, when one is available, starts an
 * immediate or flexible update flow chosen from the update's priority and how many days the
 * installed version has been stale. startUpdate records the started type in currentType, which
 * onResume later reads to resume an interrupted immediate flow or to prompt a restart once a
 * flexible download finishes. The host activity must forward onResume, onActivityResult and
 * onDestroy.
 */
package com.mellevo.prepjoy.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mellevo.prepjoy.Utils.CustomSnackBar

class InAppUpdate(activity: Activity) : InstallStateUpdatedListener {
    /**
     * Tags the update flow's activity result; onActivityResult ignores results that carry any
     * other code.
     */
    private val MY_REQUEST_CODE =500
    private var parentActivity: Activity
    /**
     * Starts as IMMEDIATE and is overwritten by each startUpdate call, so before any flow has
     * started, onResume takes the immediate branch.
     */
    private var currentType= AppUpdateType.IMMEDIATE
    private var appUpdateManager: AppUpdateManager

    init {
        parentActivity = activity
        //Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(parentActivity)



        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Runs asynchronously once Play returns the info; with no update available, or a priority
        // outside 1 to 5, nothing is started.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            // Only act when an update is available.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                if (appUpdateInfo.updatePriority() == 5) {

                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                        startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                    }
                } else if (appUpdateInfo.updatePriority() == 4) {

                    // The staler the installed version, the more forceful the update
                    val stalenessDays: Int? = appUpdateInfo.clientVersionStalenessDays()
                    // A null staleness starts no update for priorities 2 to 4. For example, at
                    // priority 4, 6 days asks for immediate, and if immediate is not allowed the
                    // next branch still gives flexible since 6 >= 3; 4 days gives flexible; 2 days
                    // does nothing.
                    if (stalenessDays != null) {
                        if (stalenessDays>=5 && appUpdateInfo.isUpdateTypeAllowed(
                                AppUpdateType.IMMEDIATE
                            )) {
                            startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                        } else if (stalenessDays>=3&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                            startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }

                } else if (appUpdateInfo.updatePriority() == 3) {

                    val stalenessDays: Int? = appUpdateInfo.clientVersionStalenessDays()
                    if (stalenessDays != null) {
                        // Same rule with longer thresholds, so 20 days gives flexible and 30 or
                        // more gives immediate.
                        if (stalenessDays>=30 && appUpdateInfo.isUpdateTypeAllowed(
                                AppUpdateType.IMMEDIATE
                            )) {
                            startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                        } else if (stalenessDays>=15&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                            startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }

                } else if (appUpdateInfo.updatePriority() == 2) {

                    val stalenessDays: Int? = appUpdateInfo.clientVersionStalenessDays()
                    if (stalenessDays != null) {
                        if (stalenessDays>=90 && appUpdateInfo.isUpdateTypeAllowed(
                                AppUpdateType.IMMEDIATE
                            )) {
                            startUpdate(appUpdateInfo,AppUpdateType.IMMEDIATE)
                        } else if (stalenessDays>=30&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                            startUpdate(appUpdateInfo,AppUpdateType.FLEXIBLE)
                    }

                } else if (appUpdateInfo.updatePriority() == 1) {

                    // Priority 1 asks for a flexible flow whatever the staleness.
                    startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                }
            }
        }
        // Without this registration onStateUpdate never fires; onDestroy undoes it so the manager
        // stops calling back into this activity.
        appUpdateManager.registerListener(this)

    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, @AppUpdateType updateType: Int) {

        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, parentActivity, MY_REQUEST_CODE)
        // Recorded so onResume knows whether to look for a finished download or for an interrupted
        // immediate flow.
        currentType=updateType

    }


    fun onResume() {

        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (currentType == AppUpdateType.FLEXIBLE) {

                // If the update is downloaded but not installed,
                // notify the user to complete the update.

                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    flexibleUpdateDownloadCompleted()
                }
            } else if (currentType == AppUpdateType.IMMEDIATE) {
                // If an in-app update is already running, resume the update.
                if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {

                    // Relaunches the full-screen flow so an immediate update that is still in
                    // progress keeps blocking the app.
                    startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int,resultCode: Int,data: Intent?) {
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                Log.e("ERROR", "Update flow failed! Result code: $resultCode")
            }
        }

    }

    private fun flexibleUpdateDownloadCompleted() {

        // The indefinite duration keeps the prompt on screen until the user acts; tapping RESTART
        // calls completeUpdate, which installs the downloaded update and restarts the app.
        CustomSnackBar(parentActivity, parentActivity.findViewById(android.R.id.content)).showActionSnackBar("An update has just been downloaded.\nRestart to update", "RESTART", Snackbar.LENGTH_INDEFINITE) {
            appUpdateManager.completeUpdate()
        }
    }

    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Called as the install state changes; reaching DOWNLOADED shows the same restart prompt that
     * onResume can show.
     */
    override fun onStateUpdate(state: InstallState) {

        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted()
        }
    }
}
