/*
 * Holds one video resource entry as an immutable twelve-property value.
 */
package com.mellevo.domain.entities

/**
 * showFullDetails and showAnswer are strings, not booleans.
 */
data class VideosData(
    val id: Int,
    val title: String,
    val description: String,
    val resourceType: String,
    val showFullDetails: String,
    val referenceLink: String,
    val answer: String,
    val showAnswer:String,
    val videoLink: String,
    val deepLink: String,
    val dateCreated: String,
    val tag: String
)
