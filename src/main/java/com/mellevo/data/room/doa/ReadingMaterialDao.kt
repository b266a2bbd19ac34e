package com.mellevo.data.room.doa

import androidx.room.Dao
import androidx.room.Insert

import com.mellevo.data.room.entity.ReadingMaterial

@Dao
interface ReadingMaterialDao {
    /**
     * Uses the default ABORT conflict strategy. Each row gets a new generated readingMaterialId, so
     * storing the same items again adds rows rather than failing.
     */
    @Insert
    suspend fun insertIntoReadingMaterial(readingMaterialList: List<ReadingMaterial>)
}
