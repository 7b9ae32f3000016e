/*
 * Adds four headers to every request: a User-Agent built from the OS release, manufacturer, model
 * and device type, and a versioned JSON Accept header. It also adds an Authorization header when a
 * login is stored, and an Accept-Language header.
 */
package fr.teldezo.base.remote

import android.content.Context
import android.os.Build

import fr.teldezo.base.data.Auth
import fr.teldezo.base.data.Language
import fr.teldezo.base.data.Preferences

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val context: Context,
    private val preferences: Preferences
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val userAgentString = "Chartres.live/4.2.0 " +
                "android/${Build.VERSION.RELEASE} " +
                "OkHttp/4.1.0 " +
                "(${Build.MANUFACTURER}; ${Build.MODEL}; ${DeviceTypeUtils.getDeviceType(context).value})"

        // User Agent
        requestBuilder.addHeader("User-Agent", userAgentString)
        requestBuilder.addHeader("Accept", "application/json;version=1.0.0")

        // Authorization
        val auth = preferences.get(Auth)
        if (auth != null) {
            // The header is the token type, a space, then the token; for example, Bearer and
            // abc123 give "Bearer abc123". Without stored Auth, the request goes out
            // unauthenticated.
            requestBuilder.addHeader("Authorization", "${auth.tokenType} ${auth.accessToken}")
        }

        // Language
        val language = preferences.get(Language)
        // addHeader returns the builder, so the fallback runs only when no Language is stored, and
        // it then sends fr from Locale.FRANCE.
        language?.let {
            requestBuilder.addHeader("Accept-Language", it.languageCode)
        } ?: requestBuilder.addHeader("Accept-Language", Locale.FRANCE.language)


        return chain.proceed(requestBuilder.build())
    }
}
