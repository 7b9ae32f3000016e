/*
 * Fetches app configuration from the API, saves it to preferences and builds home-row and ads
 * settings from the current config. initRemoteConfig parses the response, stores it and emits
 * Success, or Fail on any error, through the subject that getObservable returns. The getters use
 * the stored config and fall back first to a bundled asset, then to a hard-coded JSON string.
 */
package fr.teldezo.base.domain

import android.content.Context

import com.google.gson.Gson

import fr.teldezo.base.data.Config
import fr.teldezo.base.data.Preferences
import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.ads.InterstitialSettings
import fr.teldezo.base.domain.ads.VideoImageSettings
import fr.teldezo.base.domain.config.ApiConfig
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.remote.ApiService
import fr.teldezo.base.utils.ext.SchedulerProvider
import fr.teldezo.base.utils.ext.with

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import timber.log.Timber

class RemoteConfigImpl(
    private val context: Context,
    private val gson: Gson,
    private val apiService: ApiService,
    private val schedulerProvider: SchedulerProvider,
    private val preferences: Preferences
) : RemoteConfig {

    /**
     * A PublishSubject delivers no past states, so observers must subscribe before the fetch
     * finishes.
     */
    private val init = PublishSubject.create<RemoteConfigState>()
    override fun getObservable(): Observable<RemoteConfigState> = init

    /**
     * The config is not cached: every call reads preferences and, if nothing is stored, parses the
     * default asset again.
     */
    private fun getConfig(): ApiConfig {
        return (preferences[Config] ?: gson.fromJson(getJsonFromAssets(context, "default_config.json"), ApiConfig::class.java))
    }

    private fun setConfig(value: ApiConfig) {
        preferences[Config] = value
    }

    override fun initRemoteConfig() {
        apiService.getConfig()
            .toObservable()
            .map<RemoteConfigState> {
                val json = it.string()
                // Because parsing happens inside map, malformed JSON reaches onErrorReturn before
                // setConfig runs, so the stored config is left untouched.
                val config = gson.fromJson(json, ApiConfig::class.java)
                setConfig(config)
                RemoteConfigState.Success
            }
            .onErrorReturn {
                RemoteConfigState.Fail
            }
            .with(schedulerProvider)
            .subscribe(init)
    }

    override fun getHomeConfig() =
        HomeConfig(getConfig().home.map {
            // A null config yields a null title, subtitle and categoryId, and entries keep their
            // list order.
            Row(it.config?.title, it.config?.subtitle, it.type, it.config?.categoryId, it.position)
        })

    /**
     * Each field calls getConfig again, and the numeric values are converted to Long.
     */
    override fun getAdsInformation(): AdsSettings {
        return AdsSettings(
            VideoImageSettings(getConfig().ads.frequency.toLong()),
            InterstitialSettings(
                getConfig().ads.interstitialAutoClose.toLong(),
                getConfig().ads.interstitialTimer.toLong(),
                getConfig().ads.interstitialFrequency.toLong()
            )
        )
    }

    /**
     * Reads the asset into one buffer sized by available(). On IOException it logs the error and
     * returns an inline config.
     */
    private fun getJsonFromAssets(context: Context, fileName: String): String {
        return try {
            val inputStream = context.assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            Timber.e(ex)
            "{\"home\":[{\"type\":\"banner_area\",\"position\":1,\"config\":null},{\"type\":\"live_area\",\"position\":2,\"config\":{\"title\":\"En direct\"}},{\"type\":\"next_live_area\",\"position\":3,\"config\":{\"title\":\"Directs à venir\"}},{\"type\":\"quick_access_area\",\"position\":4,\"config\":{\"title\":\"Accès rapide\"}},{\"type\":\"replay_area\",\"position\":5,\"config\":{\"title\":\"Vidéos\"}}],\"ads\":{\"frequency\":5,\"interstitial_frequency\":3,\"interstitial_timer\":2,\"interstitial_autoclose\":5}}"
        }
    }
}
