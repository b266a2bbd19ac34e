/*
 * Pairs a test id with a date string as quiz input.
 */
package com.mellevo.domain.entities.tests

data class DTQuizInput(val testId: String, val dateInput: String)
