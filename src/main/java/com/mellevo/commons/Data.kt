/*
 * Pairs a Status with an optional payload or error, both defaulting to null.
 */
package com.mellevo.commons

data class Data<RequestData>(
    var responseType: Status,
    var data: RequestData? = null,
    var error: Exception? = null)
