/*
 * Registers with Koin a private SharedPreferences file, a Preferences object built from two
 * injected dependencies, and the repository bound as a single shared instance.
 */
package fr.teldezo.base.di

import android.content.Context

import fr.teldezo.base.data.Preferences
import fr.teldezo.base.data.PreferencesRepositoryImpl
import fr.teldezo.base.domain.PreferencesRepository

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val preferenceModule = module {
    single {
        androidContext().getSharedPreferences("cmin_pref_file", Context.MODE_PRIVATE)
    }
    single { Preferences(get(), get()) }
    // The cast registers the instance under the PreferencesRepository interface type.
    single { PreferencesRepositoryImpl(get()) as PreferencesRepository }
}
