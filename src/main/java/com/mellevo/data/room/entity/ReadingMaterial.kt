package com.mellevo.data.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ReadingMaterial")
data class ReadingMaterial(
    @PrimaryKey val id: Int,
    val id_reading: Int,
    val title: String,
    val description: String,
    val resourceType: String,
    val showFullDetails: String,
    val referenceLink: String,
    val answer: String,
    val showAnswer: String,
    val videoLink: String,
    val dateCreated: String,
    val tag: String,
    val image_url: String,
    val plainDescription: String
)
