// Stand-in for the analytics extension of Google's Firebase Kotlin extensions, which no registry
// reached here serves: Firebase.analytics gives the app's one FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)
