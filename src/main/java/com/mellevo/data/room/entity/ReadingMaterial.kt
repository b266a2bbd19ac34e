/*
 * Room row for one reading material; every field except the two Int ids is a String.
 */
package com.mellevo.data.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Pass readingMaterialId as 0 so Room generates it; id may repeat across rows.
 */
@Entity(tableName = "ReadingMaterial")
data class ReadingMaterial(
    @PrimaryKey(autoGenerate = true) val readingMaterialId: Int,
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
    val tagJSONObject: String,
    val plainDescription: String
)
