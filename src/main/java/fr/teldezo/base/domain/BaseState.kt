/*
 * Models the outcomes of loading, paging, validating, account actions and translation as one
 * closed set of state values. Most states fall under three abstract groups: InProgress, Success,
 * and Failed, which carries an ErrorHandler. Paging errors and field validation errors extend
 * BaseState directly instead, so they match none of those groups. Data classes and objects compare
 * by value or identity as Kotlin defines, while plain classes compare by identity.
 */
package fr.teldezo.base.domain

import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.contact.ContactValidationState
import fr.teldezo.base.domain.language.ApiLanguage
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.news.NewsList
import fr.teldezo.base.domain.rating.RatingResult
import fr.teldezo.base.domain.teaser.ApiHomeBanner
import fr.teldezo.base.domain.user.create_user.CreateUserCommand
import fr.teldezo.base.domain.user.create_user.CreateUserValidationState
import fr.teldezo.base.domain.user.inscription_connection.ConnectionValidationState
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordValidationState
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.base.domain.user.reset_password.ForgetPasswordValidationState
import fr.teldezo.base.domain.user.update_profile.UpdateProfileValidationState
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList

/**
 * Because the class is sealed, a `when` on BaseState needs no else branch if it covers InProgress,
 * Success, Failed and each state that extends BaseState directly.
 */
sealed class BaseState {

    object DisconnectState : BaseState()

    abstract class InProgress : BaseState()

    object Loading : InProgress()

    abstract class Success : BaseState()

    /**
     * Each error subclass passes its own handler up here, so the same ErrorHandler is reachable as
     * `handler` on the subclass and as `error` through Failed.
     */
    abstract class Failed(val error: ErrorHandler) : BaseState()

    data class NewsSuccess(val list: NewsList) : Success()
    data class NewsByIdSuccess(val news: News) : Success()
    /**
     * A page load in progress keeps the list loaded so far, so the items already shown stay
     * available while the next page arrives.
     */
    data class NewsPageLoading(val list: NewsList) : InProgress()
    /**
     * A failed next page is a direct BaseState, not Failed, so a check for Failed misses it; it
     * still holds the list loaded before the failure.
     */
    data class NewsErrorNextPage(val list: NewsList) : BaseState()

    data class VideoSuccess(val list: VideoList) : Success()
    data class VideoPageLoading(val list: VideoList) : InProgress()
    data class VideoErrorNextPage(val list: VideoList) : BaseState()

    data class ChannelSuccess(val list: ChannelList) : Success()
    data class CategorySuccess(val list: List<Category>) : Success()
    data class TVSuccess(val video: Video) : Success()
    data class VideoByIdSuccess(val video: Video) : Success()
    data class TeaserSuccess(val homeBanner: ApiHomeBanner) : Success()
    data class CMSSuccess(val cms: CMSContent) : Success()
    data class RatingSuccess(val res: RatingResult) : Success()
    data class HomeTvSuccess(val rows:List<TvRow>) : Success()

    object ContactSuccess : Success()

    abstract class ValidationError : BaseState()

    /**
     * Carries one state per checked contact field; like the other validation errors it extends
     * BaseState directly, so it is neither Failed nor Success.
     */
    data class ContactValidationError(val states: List<ContactValidationState>) : BaseState()

    data class ClientError(val handler: ErrorHandler) : Failed(handler)

    data class Error(val handler: ErrorHandler) : Failed(handler)


    /**
     * PaginatedList and InterstitialSuccess are plain classes outside Success, so a Success check
     * misses them and two instances with equal contents are not equal.
     */
    class PaginatedList(val list:List<Video>):BaseState()
    data class TvSearchSuccess(val row:List<Video>) : Success()

    class InterstitialSuccess(val settings:AdsSettings,val ad:Ads):BaseState()

    /**
     * NotUpToDate is a Failed state, so code that handles Failed generically treats it like any
     * other error unless it is matched first.
     */
    data class NotUpToDate(val handler: ErrorHandler) : Failed(handler)

    object ConnectionLoading : InProgress()

    class ConnectionError(val handler: ErrorHandler) : Failed(handler)
    data class ConnectionValidationError(val states: List<ConnectionValidationState>) : BaseState()
    object ConnectionSuccess : Success()

    data class ForgetPasswordValidationError(val states: List<ForgetPasswordValidationState>) : BaseState()
    object ForgetPasswordSuccess : Success()

    // Create Account
    data class CreateUserLoading(var createUserCommand: CreateUserCommand) : InProgress()
    /**
     * CreateUserError, like the other plain Failed classes below, compares by identity, unlike the
     * data class errors.
     */
    class CreateUserError(val handler: ErrorHandler) : Failed(handler)
    data class CreateUserValidationError(val states: List<CreateUserValidationState>) : BaseState()
    object CreateUserSuccess : Success()

    // My Account
    class MyAccountProfileError(val handler: ErrorHandler) : Failed(handler)
    class MyAccountDisconnectError(val handler: ErrorHandler) : Failed(handler)
    /**
     * The profile result is a plain class, so two successes carrying equal profiles do not compare
     * equal.
     */
    class MyAccountProfileSuccess(val appProfile: AppProfile) : Success()
    object MyAccountDisconnectSuccess : Success()

    // Update Profile
    class UpdateProfileValidationError(val states: List<UpdateProfileValidationState>) : BaseState()
    object UpdateProfileSuccess : Success()

    // Modify Password
    class ModifyPasswordValidationError(val states: List<ModifyPasswordValidationState>) : BaseState()
    object ModifyPasswordSuccess : Success()

    data class LanguagesSuccess(val languages: List<ApiLanguage>) : Success()
    /**
     * Language and translation states each have their own loading, success and error values, so a
     * `when` can tell the two flows apart.
     */
    object LanguageLoading : InProgress()
    data class LanguagesError(val handler: ErrorHandler) : Failed(handler)
    object TranslationSuccess : Success()
    object TranslationLoading : InProgress()
    data class TranslationError(val handler: ErrorHandler) : Failed(handler)
}
