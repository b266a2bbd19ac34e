/*
 * Holds a quiz result and status with two languages and challenger details, all strings.
 */
package com.mellevo.domain.entities.multiquiz

data class QuizResponse(
    val result: String,
    val status: String,
    val language1: String,
    val language2: String,
    val challengerName: String,
    val challengerPlace: String
)
