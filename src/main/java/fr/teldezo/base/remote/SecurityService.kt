/*
 * Declares the OAuth token and disconnect endpoints for Retrofit.
 */
package fr.teldezo.base.remote

import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.security.Oauth

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST

interface SecurityService {

    @POST("oauth/v2/token")
    fun getAccessToken(@Body command: OauthCommand): Single<Oauth>

    /**
     * Uses the same endpoint as getAccessToken but returns a Call, so a caller can execute it
     * blocking on its own thread.
     */
    @POST("oauth/v2/token")
    fun getAccessTokenSync(@Body command: OauthCommand): Call<Oauth>

    @DELETE("oauth/v2/disconnect")
    fun disconnect(): Single<ResponseBody>
}
