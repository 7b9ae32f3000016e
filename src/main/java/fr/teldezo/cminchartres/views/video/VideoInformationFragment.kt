/*
 * Shows one video's details from a Video parcelled in the fragment arguments, and lets the user
 * rate it through RatingDialog. newInstance packs the Video and a live flag into the arguments,
 * and onCreate loads notationModule before the lazily resolved viewModel is first touched in
 * onViewCreated. onViewCreated fills the views, then hides parts depending on the host activity,
 * an "ad" type, a future live event and the live flag, in that order. Rating results come back
 * through ratingState, and renderState forwards them to the dialog held in the shared dialog field
 * and updates the bar.
 */
package fr.teldezo.cminchartres.views.video

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.willy.ratingbar.ScaleRatingBar

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.getFormattedUrl
import fr.teldezo.cminchartres.views.video.notation.RatingDialog
import fr.teldezo.cminchartres.views.video.notation.NotationViewModel
import fr.teldezo.cminchartres.views.video.notation.notationModule
import fr.teldezo.extensions.getString

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.threeten.bp.LocalDateTime

class VideoInformationFragment : Fragment() {
    /**
     * Null until the notation icon is first clicked, and replaced on each click, so renderState
     * only reaches the most recently created dialog, and states that arrive before any click are
     * not shown in a dialog.
     */
    private var dialog: RatingDialog? = null
    /**
     * Resolved by Koin on first access, which happens in onViewCreated and therefore after
     * notationModule is loaded in onCreate.
     */
    private val viewModel: NotationViewModel by viewModel()

    companion object {
        const val VIDEO = "video"
        const val IS_LIVE = "isLive"

        // The keys written here are read back in onViewCreated, and isLive defaults to false, so
        // callers that omit it get the full, non-live layout.
        fun newInstance(video: Video, isLive: Boolean = false): VideoInformationFragment {
            val fragment = VideoInformationFragment()
            val arguments = Bundle()
            arguments.putParcelable(VIDEO, video)
            arguments.putBoolean(IS_LIVE, isLive)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_information, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, so each new instance of the fragment loads the module
        // again.
        loadKoinModules(listOf(notationModule))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, only the three static labels at the end are set, and a missing Video
        // still lets the live-flag block below run.
        arguments?.apply {
            getParcelable<Video>(VIDEO)?.let {
                view.findViewById<TextView>(R.id.video_title).text = it.title
                view.findViewById<TextView>(R.id.video_date).text = it.getFormattedLocationDate(context!!)
                view.findViewById<TextView>(R.id.video_description).text = it.description
                // A rating of exactly 0.0 means there is no rating to show, so the ratio text is
                // hidden until the user's rating succeeds. The bar below is still set, which leaves
                // it empty.
                if (it.rating == 0.0f) {
                    view.findViewById<View>(R.id.video_rating).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.video_rating).text =
                        String.format(getString(requireContext(), "rating_ratio"), it.rating)
                }
                view.findViewById<ScaleRatingBar>(R.id.rating_bar).setRating(it.rating)

                // The click lambda ignores its View parameter, so it keeps referring to the Video,
                // and the web URL is offered as plain text through the system chooser.
                view.findViewById<ImageView>(R.id.video_share).setOnClickListener { _ ->
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, it.webUrl)
                        type = "text/plain"
                    }
                    startActivity(Intent.createChooser(shareIntent, null))
                }

                // A channel without a color falls back to the "default_color" string, and an empty
                // result hides the indicator; any non-empty value must be a format
                // Color.parseColor accepts, or it throws.
                val color = it.channel?.color ?: getString(requireContext(), "default_color")
                if (color.isNotEmpty()) {
                    view.findViewById<ImageView>(R.id.video_indicator).setColorFilter(Color.parseColor(color))
                } else {
                    view.findViewById<ImageView>(R.id.video_indicator).visibility = View.GONE
                }

                // When hosted by a BaseActivity, the notation group is hidden and none of the
                // rating click handling, the state observer, the ad layout or the live-date check
                // is set up.
                if (activity is BaseActivity) {
                    view.findViewById<View>(R.id.group_notation).visibility = View.GONE
                } else {
                    // The rating reaches the view model only when the string id parses as an Int,
                    // for example "42" but not "abc", and the analytics event is sent first with
                    // the raw string id.
                    view.findViewById<ImageView>(R.id.video_notate).setOnClickListener { _ ->
                        context?.let { ctx ->
                            dialog = RatingDialog(ctx) { stars ->
                                it.id.toIntOrNull()?.let { id ->
                                    viewModel.analytic.events.videoRate(
                                        id = it.id,
                                        name = it.title,
                                        contentType = it.type
                                    )
                                    viewModel.rate(id, stars)
                                }
                            }
                            dialog?.show()
                        }
                    }

                    // This is tied to viewLifecycleOwner, so updates stop when the view is
                    // destroyed, and it is registered before any click so the first rating result
                    // is not missed.
                    viewModel.ratingState.observe(viewLifecycleOwner) { state ->
                        renderState(state)
                    }

                    // Affichage de l'url dans le cas d'une publicité
                    if (it.type.startsWith("ad")) {
                        // Any type starting with "ad" gets this layout. Rating,
                        // sharing, indicator and date are hidden, and only the link may be shown.
                        view.findViewById<View>(R.id.group_rates).visibility = View.GONE
                        view.findViewById<View>(R.id.group_share).visibility = View.GONE
                        view.findViewById<View>(R.id.group_notation).visibility = View.GONE
                        view.findViewById<View>(R.id.video_indicator).visibility = View.GONE
                        view.findViewById<View>(R.id.video_date).visibility = View.GONE

                        // With an empty webUrl, ad_link keeps whatever visibility the layout gives
                        // it.
                        if (it.webUrl.isNotEmpty()) {
                            view.findViewById<View>(R.id.ad_link).visibility = View.VISIBLE
                            view.findViewById<ConstraintLayout>(R.id.ad_link).setOnClickListener { _ ->
                                val webPage: Uri = Uri.parse(it.webUrl.getFormattedUrl())
                                val intent = Intent(Intent.ACTION_VIEW, webPage)
                                val packageManager: PackageManager? = activity?.packageManager
                                // resolveActivity returns null when no installed app can open the
                                // URL, and in that case the link is hidden instead of calling
                                // startActivity, which would throw.
                                if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                                    startActivity(intent)
                                } else {
                                    // Dans le cas où l'on a une erreur sur le lancement du lien, on masque le layout
                                    requireView().findViewById<View>(R.id.ad_link).visibility = View.GONE
                                }
                            }
                        }
                    }
                    // L'affichage pour VOD et LIVE
                    else setRating(it)
                }
            }

            // This runs after the Video block, so for a live screen it hides these views even
            // where the branches above left them visible.
            if (getBoolean(IS_LIVE)) {
                view.findViewById<View>(R.id.video_indicator).visibility = View.GONE
                view.findViewById<View>(R.id.video_title).visibility = View.GONE
                view.findViewById<View>(R.id.video_date).visibility = View.GONE
                view.findViewById<View>(R.id.group_rates).visibility = View.GONE
            }
        }

        // These labels are looked up by string key through the getString helper and are set even
        // when the arguments are missing.
        view.findViewById<TextView>(R.id.textView3).text = getString(requireContext(), "video_give_a_note")
        view.findViewById<TextView>(R.id.textView5).text = getString(requireContext(), "share")
        view.findViewById<TextView>(R.id.news_link_text).text = getString(requireContext(), "news_link")
    }

    /**
     * Only LIVE videos whose event date is still ahead change the layout: an event tomorrow hides
     * the notation and rates groups, while one that already started leaves them as set. Any other
     * type leaves everything as it is.
     */
    private fun setRating(video: Video) {
        when (VIDEO_TYPE.getCorrespondingEnum(video.type)) {
            VIDEO_TYPE.LIVE -> {
                if (video.eventDate.toEventLocalDateTime().isAfter(LocalDateTime.now())) {
                    requireView().findViewById<View>(R.id.group_notation).visibility = View.GONE
                    requireView().findViewById<View>(R.id.group_rates).visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }


    /**
     * Success and Error and Loading states go to the dialog if one exists, any other state is
     * ignored, and only success changes the fragment's own views.
     */
    private fun renderState(state: BaseState) {
        when (state) {
            is BaseState.RatingSuccess -> {
                dialog?.showSuccess()
                // The group is disabled and the star dimmed to show that this video has been rated
                // in this view.
                requireView().findViewById<Group>(R.id.group_notation).isEnabled =
                    false
                requireView().findViewById<Group>(R.id.group_notation).isClickable =
                    false

                requireView().findViewById<ImageView>(R.id.imageView_star).alpha = 0.3f

                // The bar switches to yellow empty and filled star drawables, and both calls use
                // requireContext, which is why the context is checked first.
                if (context != null) {
                    requireView().findViewById<ScaleRatingBar>(R.id.rating_bar).setEmptyDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_star_small_empty_yellow)!!)

                    requireView().findViewById<ScaleRatingBar>(R.id.rating_bar).setFilledDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_star_small_yellow)!!)
                }

                // The bar and the ratio text now show the rating from the server response, and the
                // text is made visible even if it was hidden at first for a 0.0 rating.
                requireView().findViewById<ScaleRatingBar>(R.id.rating_bar).setRating(state.res.rating)

                requireView().findViewById<TextView>(R.id.video_rating).text =
                    String.format(getString(requireContext(), "rating_ratio"), state.res.rating)
                requireView().findViewById<TextView>(R.id.video_rating).visibility = View.VISIBLE

                // Clearing the listener stops a second dialog from being opened, so the video can
                // be rated only once while this view exists.
                requireView().findViewById<ImageView>(R.id.video_notate).setOnClickListener(null)
            }

            is BaseState.Error -> {
                dialog?.showError()
            }

            is BaseState.Loading -> {
                dialog?.showLoading(true)
            }

            else -> {}
        }
    }
}
