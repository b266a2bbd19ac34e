/*
 * Declares the Room database with the single ReadingMaterial table at schema version 1 and exposes
 * its DAO.
 */
package com.mellevo.data.room.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.mellevo.data.room.doa.ReadingMaterialDao
import com.mellevo.data.room.entity.ReadingMaterial

@Database(entities = [ReadingMaterial::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase(){
    abstract fun ReadingMaterialDao(): ReadingMaterialDao
}
