/*
 * Declares the Room database that holds the ai_search_session and ai_search_qa_info tables. It
 * hands out one shared instance through getDatabase, which AiSearchDaoHelper calls for each
 * operation.
 */
package com.sohu.ai.database.room.search

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AiSearchSession::class, AiSearchQaInfo::class], version = 1)
abstract class AiSearchDatabase : RoomDatabase() {
    abstract fun sessionDao(): AiSearchSessionDao

    abstract fun qaDao(): AiSearchQaDao

    companion object {
        /**
         * Created lazily, and read and written only inside synchronized(lock).
         */
        private var instance: AiSearchDatabase? = null

        private val lock: Any = Any()

        /**
         * Builds the instance on the first call under lock and returns the same object afterwards.
         * Each call synchronizes, and later calls ignore their context argument.
         */
        fun getDatabase(context: Context): AiSearchDatabase {
            synchronized(lock) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context, AiSearchDatabase::class.java,
                        "ai_search_database.db"
                    )
                        .build()
                }
                return instance!!
            }
        }
    }
}
