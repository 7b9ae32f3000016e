/*
 * Declares the Room database that stores dictionary entries. It gives out one shared instance per
 * process, built from the application context and allowed to run queries on the main thread.
 */
package fr.teldezo.dictionarymanager

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [EntityDictionary::class], version = 1)
abstract class AppDb : RoomDatabase() {

    abstract val dictionaryDao: DictionaryDao

    companion object : SingletonHolder<AppDb, Context>({
        Room.databaseBuilder(it.applicationContext,
            AppDb::class.java,
            "cmin_db")
            .allowMainThreadQueries()
            .build()
    })

}
