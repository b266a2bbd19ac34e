package com.mellevo.data.room.doa

import androidx.room.Dao
import androidx.room.Insert

import com.mellevo.data.room.entity.ReadingMaterial

@Dao
interface ReadingMaterialDao {
    /**
     * Uses the default ABORT conflict strategy. If any row in the list has an id already stored,
     * the insert throws and the whole batch is rolled back.
     */
    @Insert
    suspend fun insertIntoReadingMaterial(readingMaterialList: List<ReadingMaterial>)
}
