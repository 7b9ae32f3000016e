/*
 * Adds a device identifier header to each outgoing request, except on TV devices, where requests
 * pass through unchanged.
 */
package fr.teldezo.base.remote

import android.content.Context

import com.google.firebase.iid.FirebaseInstanceId

import okhttp3.Interceptor
import okhttp3.Response

class DeviceIdInterceptor(
    private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The device type is recomputed from resources on every request.
        return when (DeviceTypeUtils.getDeviceType(context)) {
            DeviceType.TV -> chain.proceed(chain.request())
            else -> {
                val request = chain.request()
                val requestBuilder = request.newBuilder()

                val deviceId = FirebaseInstanceId.getInstance().id
                // addHeader appends, so any Device-Identifier header already on the request stays
                // alongside this one.
                requestBuilder.addHeader("Device-Identifier", deviceId)

                chain.proceed(requestBuilder.build())
            }
        }
    }
}
