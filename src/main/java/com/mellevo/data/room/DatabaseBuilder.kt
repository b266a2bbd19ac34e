package com.mellevo.data.room

import android.content.Context

import androidx.room.Room

import com.mellevo.data.room.database.AppDatabase

/**
 * Holds one AppDatabase for the process. It is built from the application context, so no Activity
 * or Service context is kept alive by it.
 */
object DatabaseBuilder {
    @Volatile
    private var database: AppDatabase? = null

// Get room database instance
fun getInstance(context: Context): AppDatabase {
        if (database == null) {
synchronized(AppDatabase::class) {
if (database == null) database = buildRoomDB(context)         }
}
// Not null here, because the branch above assigns it under the lock while it is null.
return database!!     }

    // Build room database instance
    private fun buildRoomDB(context: Context) =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "prep_joy_database").build()
}
