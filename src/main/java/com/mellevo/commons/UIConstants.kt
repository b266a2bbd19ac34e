/*
 * Holds user-facing message strings as compile-time constants in a companion object. They are read
 * as UIConstants.name without creating an instance, and their values are inlined where they are
 * used.
 */
package com.mellevo.commons

class UIConstants {
    companion object {
        /**
         * Ends with ".. " and a trailing space, which stays in any text built from this value.
         */
        const val addBookToLibraryError = "There was a problem while adding book.. "
        const val chapterDetailsLoadingAnimationText = "Preparing Chapter List"
        const val chapterDetailsErrorAnimationText = "Error Fetching Chapter List"
        const val noConnectionError = "could not reach server"
        /**
         * The trailing space is part of the value and shows up wherever the string is concatenated
         * or displayed.
         */
        const val serverError = "server not responding "
        const val clientError = "internal server error"
        const val somethingWentWrong = "something went wrong"
        const val serverUnderMaintenance = "Server under maintenance! please try after some time."
        const val resourceAddedToChapter = "Resource added to chapter"
        const val chapterListFetchError = "Problem while getting chapter list"
        const val chapterListLoading = "Please Wait.."
        /**
         * The embedded \n splits the message onto two lines when shown; paymentFailedError differs
         * only in "problems" versus "problem".
         */
        const val paymentConfirmationUserError =
            "Sorry, we are facing some problems regarding payment.\nPlease try again later."
        const val paymentConfirmationError = "Error while sending payment confirmation to server"
        const val paymentFailedError =
            "Sorry, we are facing some problem regarding payment.\nPlease try again later."
        const val shareBookMessage = "Preparing to Share Book"
        const val shareTo = "Share To"
        const val shareToError = "Couldn't share now."
        const val paymentProcessError = "Error in payment process"
        const val notificationsArrayConversionError =
            "Could not convert notification string to array"
        const val offlineDataNotFoundError = "No Offline Data Found"
        const val notificationObjectNotFound = "error while getting notification object"
        const val urlNotValid = "URL not valid"
    }
}
