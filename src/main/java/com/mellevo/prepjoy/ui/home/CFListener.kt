/*
 * Receives a chosen multi-quiz input, or a daily-quiz date and operation.
 */
package com.mellevo.prepjoy.ui.home

import com.mellevo.domain.entities.multiquiz.CFMultiQuizInput

interface CFListener {

    fun onMultiQuizSelected(input: CFMultiQuizInput)

    fun onDailyQuizSelected(inputDate: String, operation: String)
}
