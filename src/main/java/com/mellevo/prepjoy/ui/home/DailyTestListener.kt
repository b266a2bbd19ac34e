/*
 * Receives a chosen daily test, or a date and operation for test options.
 */
package com.mellevo.prepjoy.ui.home

import com.mellevo.domain.entities.tests.DailyTestResponse

interface DailyTestListener {

    fun onTestSelected(test: DailyTestResponse)

    fun onTestOptionSelected(dateInput: String, operation: String)
}
