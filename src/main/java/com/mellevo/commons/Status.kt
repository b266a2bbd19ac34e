/*
 * States of a request, including loading and two kinds of network failure.
 */
package com.mellevo.commons

enum class Status {
    SUCCESSFUL, ERROR, LOADING, HTTP_UNAVAILABLE, CONNECTION_TIMEOUT
}
