/*
 * Wires the app's HTTP stack into a Koin module: one shared Gson, its interceptors, and two OkHttp
 * clients that back two Retrofit services on the same base URL. Every request on both clients
 * passes through ErrorInterceptor, which turns unsuccessful responses into ServiceError
 * exceptions, and through the user-agent and device-id interceptors. Only the ApiService client
 * has the Authenticator, which is built from the SecurityService. The security client has no
 * authenticator, so a 401 on a security call surfaces as AuthenticationError.
 */
package fr.teldezo.base.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.remote.ApiService
import fr.teldezo.base.remote.DeviceIdInterceptor
import fr.teldezo.base.remote.SecurityService
import fr.teldezo.base.remote.UserAgentInterceptor
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Koin qualifier names; each one pairs a named definition below with the get(named(...)) calls
 * that resolve it.
 */
const val RETROFIT_CLIENT = "retrofitClient"
const val RETROFIT_CLIENT_OKHTTP = "retrofitClientOkHttp"
const val SECURITY_SERVICE_OKHTTP = "securityOkHttp"
const val SECURITY_SERVICE = "security"
const val DOMAIN_SERVICE = "domain"

/**
 * The API's address: the system property api.base.url when it is set (local runs and tests point
 * it at the API stand-in), else the broadcaster's server.
 */
fun apiBaseUrl(): String = System.getProperty("api.base.url") ?: "https://api.broadcaster.example/"

val networkModule = module {

    // Maps unsuccessful HTTP responses to ServiceError exceptions
    class ErrorInterceptor(private val gson: Gson) : Interceptor {

        /**
         * Added to each client before the other interceptors, so it runs outermost and sees the
         * final response, after any authenticator retries. Successful responses are returned
         * untouched.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            if (!response.isSuccessful) {
                val statusCode = response.code
                val body = response.body
                // Branch order matters: 401 and 415 are tested before the general 4xx case, so a
                // 404 gives ClientError while a 401 gives AuthenticationError. A 503 gives
                // ServerError, and unsuccessful codes below 400 fall through to UnknownError.
                throw when {
                    statusCode >= 500 -> ServiceError.ServerError
                    statusCode == 401 -> ServiceError.AuthenticationError
                    statusCode == 415 -> ServiceError.NotUpToDate
                    statusCode >= 400 -> {
                        // A missing body, or one that is not valid NetworkError JSON, gives a null
                        // error instead of an exception. The body is read once, and the response
                        // is closed before the error is thrown.
                        val networkError = runCatching {
                            gson.fromJson(body?.string(), NetworkError::class.java)
                        }.getOrNull()
                        ServiceError.ClientError(networkError, statusCode)
                    }
                    else -> ServiceError.UnknownError

                }.also { response.close() }
            }
            return response
        }
    }

    single { GsonBuilder().create() }

    factory { ErrorInterceptor(get()) }
    factory { UserAgentInterceptor(androidContext(), get()) }
    factory { DeviceIdInterceptor(androidContext()) }
    factory<Authenticator> { RefreshTokenAuthenticator(get(named(SECURITY_SERVICE)), get(), get()) }

    single(named(RETROFIT_CLIENT_OKHTTP)) {
        OkHttpClient.Builder().apply {
            addInterceptor(get<ErrorInterceptor>())
            authenticator(get<Authenticator>())
            addInterceptor(get<UserAgentInterceptor>())
            addInterceptor(get<DeviceIdInterceptor>())
        }.build()
    }

    single(named(SECURITY_SERVICE_OKHTTP)) {
        OkHttpClient.Builder().apply {
            addInterceptor(get<ErrorInterceptor>())
            addInterceptor(get<UserAgentInterceptor>())
            addInterceptor(get<DeviceIdInterceptor>())
        }.build()
    }

    single(named(RETROFIT_CLIENT)) {
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(get(named(RETROFIT_CLIENT_OKHTTP)))
            .build()
            .create(ApiService::class.java)
    }

    // A factory, so each injection builds a new Retrofit service, while all of them share the
    // single security OkHttp client.
    factory(named(SECURITY_SERVICE)) {
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(get(named(SECURITY_SERVICE_OKHTTP)))
            .build()
            .create(SecurityService::class.java)
    }
}
