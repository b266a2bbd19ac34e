/*
 * Groups a date with question and day counts, all held as strings.
 */
package com.mellevo.domain.entities.multiquiz

data class CFMultiQuizInput(
    val dateOfInput: String,
    val noOfQuestions: String,
    val noOfDays: String
)
