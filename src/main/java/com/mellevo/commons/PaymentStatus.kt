/*
 * Outcomes of a payment: success, failure, or an unexpected error.
 */
package com.mellevo.commons

enum class PaymentStatus {
    SUCCESS, FAILED, SOMETHING_WENT_WRONG
}
