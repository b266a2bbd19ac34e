package com.mellevo.domain.entities

/**
 * One reading-material item as the server sends it; tag holds the item's tag object as JSON text.
 */
data class ReadingMaterialData(
    val id: Int,
    val title: String,
    val description: String,
    val resourceType: String,
    val showFullDetails: String,
    val referenceLink: String,
    val answer: String,
    val showAnswer: String,
    val videoLink: String,
    val deepLink: String,
    val dateCreated: String,
    val tag: String,
    val plainDescription: String
)
