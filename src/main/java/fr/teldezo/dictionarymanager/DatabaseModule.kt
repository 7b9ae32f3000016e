/*
 * Registers the dictionary DAO with Koin as a single instance taken from the shared database.
 */
package fr.teldezo.dictionarymanager

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val daoModule = module {
    // Room Database
    single {
        AppDb.getInstance(androidContext()).dictionaryDao
    }
}
