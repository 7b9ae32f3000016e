/*
 * Declares the HTTP endpoints that Retrofit turns into calls, each returning an RxJava Single that
 * emits the parsed body once or fails. Listing endpoints fix their sort order in the path string
 * and take page and limit as query values. Endpoints with no typed model return the raw
 * ResponseBody. Paths that start with a slash resolve from the host root, while paths without one
 * are appended to the base URL's path, which matters if the base URL has a path segment.
 */
package fr.teldezo.base.remote

import fr.teldezo.base.domain.ads.AdList
import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.command.RatingCommand
import fr.teldezo.base.domain.command.TokenCommand
import fr.teldezo.base.domain.contact.ContactMessage
import fr.teldezo.base.domain.language.ApiLanguages
import fr.teldezo.base.domain.language.ApiTranslations
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.news.NewsList
import fr.teldezo.base.domain.rating.RatingResult
import fr.teldezo.base.domain.teaser.ApiHomeBanner
import fr.teldezo.base.domain.user.create_user.CreateUserCommand
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordCommand
import fr.teldezo.base.domain.user.my_account.ApiProfile
import fr.teldezo.base.domain.user.reset_password.EmailCommand
import fr.teldezo.base.domain.user.update_profile.UpdateProfileCommand
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    @GET("api/channels?order_by=position&order=asc")
    fun getChannels(): Single<ChannelList>

    @GET("api/channels/{channel}/categories?order_by=name&order=asc")
    fun getCategories(@Path("channel") channel: Int): Single<CategoryList>

    /**
     * Retrofit leaves a null page out of the query string, so the server's default page applies,
     * while limit is always sent.
     */
    @GET("api/news?order_by=news_date&order=desc")
    fun getNews(@Query("page") page: Int?, @Query("limit") limit: Int): Single<NewsList>

    @GET("api/news/{id}")
    fun getNewsById(@Path("id") id: Int): Single<News>

    /**
     * Each list entry becomes a repeated key, so a type list of a and b gives type[]=a&type[]=b.
     * Status defaults to null and is then omitted, and the map adds any further filters as plain
     * key-value pairs.
     */
    @GET("api/videos?active=true")
    fun getVideos(
        @Query("type[]") type: List<String>,
        @Query("status[]") status: List<String>? = null,
        @QueryMap parameters: Map<String, String>
    ): Single<VideoList>


    @GET("api/videos/{id}")
    fun getVideoById(@Path("id") id: Int): Single<Video>

    @GET("/api/users/me/videos?active=true")
    fun getUserVideos(@Query("page") page: Int?, @Query("limit") limit: Int): Single<VideoList>

    /** Related videos */
    @GET("api/videos/{id}/related?bloc=a-ne-pas-manquer")
    fun getRelatedVideos(@Path("id") id: String): Single<VideoList>

    @GET("api/partner-content/interstitial")
    fun getInterstitialAd(): Single<Ads>

    @GET("api/partner-content")
    fun getAds(@QueryMap queryMap: Map<String, String>): Single<AdList>

    /**
     * The command is serialized as the request body, and the video id goes only in the path.
     */
    @POST("api/videos/{video_id}/ratings")
    fun postVideoRating(@Path("video_id") videoId: Int, @Body command: RatingCommand): Single<RatingResult>

    @GET("api/cms/about")
    fun getCmsAbout(): Single<CMSContent>

    @GET("api/cms/legal")
    fun getCmsLegal(): Single<CMSContent>

    @GET("api/cms/cgu")
    fun getCmsCGU(): Single<CMSContent>

    @GET("api/cms/cgv")
    fun getCmsCGV(): Single<CMSContent>

    /**
     * The server's reply is returned as a raw, unparsed body.
     */
    @POST("api/push-notifications/token")
    fun sendFirebaseToken(@Body token: TokenCommand): Single<ResponseBody>

    @POST("api/services")
    fun postContact(@Body message: ContactMessage): Single<ResponseBody>

    /** Download json languages */
    @GET("/api/languages")
    fun getLanguages(): Single<ApiLanguages>

    /** Download json translations */
    @GET("/api/translations")
    fun getTranslations(): Single<ApiTranslations>

    @POST("/api/users")
    fun postUser(@Body user: CreateUserCommand): Single<ResponseBody>

    @POST("/api/users/reset-password/request")
    fun postResetPassword(@Body email: EmailCommand): Single<ResponseBody>

    @GET("/api/users/me/profile")
    fun getProfile(): Single<ApiProfile>

    @PUT("/api/users/me/profile")
    fun putProfile(@Body command: UpdateProfileCommand): Single<ResponseBody>

    @PUT("/api/users/me/profile/password")
    fun putPassword(@Body command: ModifyPasswordCommand): Single<ResponseBody>

    /**
     * Configuration comes back as a raw body, so the caller does its own parsing.
     */
    @GET("/api/configurations")
    fun getConfig(): Single<ResponseBody>

    /**
     * This path has no leading slash and no api segment, so it resolves directly under the base
     * URL's path. The body is converted to a Boolean.
     */
    @GET("check-api-version")
    fun checkApiVersion(): Single<Boolean>

    @GET("/api/home-banner")
    fun getHomeBanner(): Single<ApiHomeBanner>


    /** TV FUNCTIONS */

    @GET("api/videos/endless")
    fun getTV(): Single<Video>
}
