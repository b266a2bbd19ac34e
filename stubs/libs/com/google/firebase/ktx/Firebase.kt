// Stand-in for the Firebase entry point of Google's Firebase Kotlin extensions, which no registry
// reached here serves: the object that the extensions hang on.
package com.google.firebase.ktx

object Firebase
