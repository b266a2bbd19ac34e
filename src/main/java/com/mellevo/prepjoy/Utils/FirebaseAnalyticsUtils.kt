/*
 * Logs one Firebase Analytics event, always named "action", that carries whichever of the activity
 * name and location are non-empty.
 */
package com.mellevo.prepjoy.Utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsUtils(context: Context) {
    val analytics = FirebaseAnalytics.getInstance(context)

    companion object {
        const val ACTIVITY_NAME = "activity_name"
        const val LOCATION = "location"
        const val ACTION = "action"
    }

    fun logEvent(location: String, activityName: String) {
        val bundle = Bundle()
        // Empty values are left out of the bundle, so when both are empty the event is still sent
        // with no parameters.
        if (activityName.isNotEmpty()) {
            bundle.putString(ACTIVITY_NAME, activityName)
        }
        if (location.isNotEmpty()) {
            bundle.putString(LOCATION, location)
        }
        analytics.logEvent(ACTION, bundle)
    }
}
