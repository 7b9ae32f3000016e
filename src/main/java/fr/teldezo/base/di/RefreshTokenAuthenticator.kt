/*
 * Lets OkHttp answer a rejected request by exchanging the stored refresh token for new credentials
 * and replaying the request with a fresh Authorization header. When the exchange gives no body or
 * throws, the stored auth and profile are cleared and null is returned, which stops the retry.
 */
package fr.teldezo.base.di

import fr.teldezo.base.data.Auth
import fr.teldezo.base.data.Preferences
import fr.teldezo.base.data.Profile
import fr.teldezo.base.domain.command.GrantType
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.base.remote.SecurityService
import fr.teldezo.base.utils.ext.SchedulerProvider

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class RefreshTokenAuthenticator(
        private val securityService: SecurityService,
        private val preferences: Preferences,
        private val schedulerProvider: SchedulerProvider
) : Authenticator {

    // Refreshes the access token and retries the request; clears the stored session if the refresh fails.
    override fun authenticate(route: Route?, response: Response): Request? {
        // A request sent without an Authorization header is not retried, so anonymous calls fail
        // unchanged.
        if (response.request.header("Authorization") == null) {
            return null
        }
        // Locking on this instance makes concurrent rejected requests refresh one at a time.
        synchronized(this) {
            try {
                val requestBuilder = response.request.newBuilder()
                // The token call runs synchronously on the OkHttp thread. If nothing is stored,
                // the command is sent with a null refresh token.
                val oauth = securityService.getAccessTokenSync(OauthCommand(
                        refreshToken = preferences.get<Oauth>(Auth)?.refreshToken,
                        grantType = GrantType.RefreshToken.type)
                )
                        .execute().body()
                if (oauth != null) {
                    preferences[Auth] = oauth
                    // The new header value is the token type and the access token joined by a
                    // space.
                    return requestBuilder.header("Authorization", "${oauth.tokenType} ${oauth.accessToken}")
                            .build()
                } else {
                    preferences[Auth] = null
                    preferences[Profile] = null
                    return null
                }
            } catch (e: Exception) {
                preferences[Auth] = null
                preferences[Profile] = null
                return null
            }
        }
    }
}
