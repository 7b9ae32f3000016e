/*
 * Builds the Koin dependency graphs for the app and TV variants. Both share the video, base,
 * network, preference and dao modules. The app list adds InterstitialManager and RemoteConfigImpl,
 * while the TV list binds RemoteConfig to TvRemoteConfig.
 */
package fr.teldezo.base.di

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import fr.teldezo.base.R
import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.base.analytics.EventAnalyticsImpl
import fr.teldezo.base.analytics.ScreenAnalyticsImpl
import fr.teldezo.base.domain.RemoteConfig
import fr.teldezo.base.domain.RemoteConfigImpl
import fr.teldezo.base.domain.TvRemoteConfig
import fr.teldezo.base.utils.InterstitialManager
import fr.teldezo.base.utils.PaddingTypes
import fr.teldezo.base.utils.ext.AndroidSchedulerProvider
import fr.teldezo.base.utils.ext.SchedulerProvider
import fr.teldezo.base.view.video.videoModule
import fr.teldezo.dictionarymanager.daoModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val baseModule = module {
    single<SchedulerProvider> { AndroidSchedulerProvider() }
    single { Glide.with(androidContext()) }

    single {
        // The margins are read from integer resources once, when PaddingTypes is first requested.
        PaddingTypes(
            androidContext().resources.getInteger(R.integer.margin_small),
            androidContext().resources.getInteger(R.integer.margin_medium),
            androidContext().resources.getInteger(R.integer.margin_big)
        )
    }

    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { AnalyticsProvider(ScreenAnalyticsImpl(get()), EventAnalyticsImpl(get())) }
}

val baseAppModule = module {
    // Because this is a single, getAdsInformation is read only once, on first request, and later
    // ads settings never reach this manager.
    single {
        InterstitialManager(get<RemoteConfig>().getAdsInformation())
    }

    // A factory builds a new RemoteConfigImpl on every request. Its third argument resolves the
    // definition qualified "retrofitClient".
    factory<RemoteConfig> { RemoteConfigImpl(get(), get(), get(named("retrofitClient")), get(), get()) }
}

val tvBaseModule = module {
    // The TV binding takes no injected dependencies.
    factory<RemoteConfig> { TvRemoteConfig() }
}

val tvModule = listOf(
    videoModule,
    tvBaseModule,
    baseModule,
    networkModule,
    preferenceModule,
    daoModule
)

/**
 * This list matches tvModule except that baseAppModule replaces tvBaseModule, so each list holds
 * exactly one RemoteConfig binding.
 */
val appModule =
    listOf(videoModule, baseAppModule, baseModule, networkModule, preferenceModule, daoModule)
