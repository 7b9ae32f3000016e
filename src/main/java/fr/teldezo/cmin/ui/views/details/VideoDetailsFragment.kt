/*
 * Shows the details screen for one Video read from the hosting activity's intent: a full-width
 * overview row with the cover, a watch action when allowed, and related rows that the view model
 * supplies. buildDetails fills rowsAdapter and asks the view model for related videos, and the
 * state observer later renders those rows into the same adapter. The observer reads the lateinit
 * rowsAdapter, so buildDetails must have run before any HomeTvSuccess state arrives. CoverTarget
 * receives the cover bitmap from Glide, composites a scrim over it for the parallax background,
 * and sets the plain bitmap as the overview image.
 */
package fr.teldezo.cmin.ui.views.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import fr.teldezo.cmin.R
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.listrow.CardListRow
import fr.teldezo.cmin.ui.components.presenter.DetailsVideoDescriptionPresenter
import fr.teldezo.cmin.ui.views.home.displayRows
import fr.teldezo.cmin.ui.views.player.VideoPlayerActivity
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity
import fr.teldezo.extensions.getString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.threeten.bp.LocalDateTime

class VideoDetailsFragment : DetailsSupportFragment() {

    private val viewModel : TvDetailsViewModel by viewModel()
    private var backgroundManager: BackgroundManager? = null
    private lateinit var rowsAdapter : ArrayObjectAdapter
    private lateinit var metrics : DisplayMetrics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Koin module is loaded here because the viewModel delegate is lazy and is first read
        // in onViewCreated, after this call has made tvDetailsModule available.
        loadKoinModules(tvDetailsModule)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Prepare background manager
        backgroundManager = BackgroundManager.getInstance(activity).apply {
            attach(activity?.window)
        }
        metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is BaseState.HomeTvSuccess -> {
                    // Related rows are appended to the adapter that already holds the details
                    // overview row, so they appear below it.
                    state.rows.displayRows(context, rowsAdapter, false)
                }
                is BaseState.NotUpToDate -> {
                    // A NotUpToDate state sends the user to the update screen instead of showing
                    // related content.
                    startActivity(UpdateTVActivity.newInstance(requireContext()))
                }
                else -> {}
            }
        }

        // This is the same extra key that the card click below uses, so a details screen opened
        // from a related card reads its video the same way.
        val video =  activity?.intent?.getParcelableExtra<Video>(VideoDetailsActivity.VIDEO)!!

        buildDetails(video)

        // Clicks on media cards open another details screen for the clicked item, while clicks
        // elsewhere are treated as the watch action, which always refers to this screen's video
        // and not to the clicked item.
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            when (itemViewHolder.view) {
                is BaseMediaCardView -> {
                    if (item is Video) {
                        val intent = Intent(context, VideoDetailsActivity::class.java)
                        intent.putExtra(VideoDetailsActivity.VIDEO, item)
                        startActivity(intent)
                    }
                }
                else -> {
                    if (item is Action) {

                        // The URL is null when the playlist, its first entry, that entry's videos
                        // or the first video is missing or empty, and in that case the player is
                        // not started.
                        val urlVideo = video.playlist?.firstOrNull()?.videos?.firstOrNull()?.url
                        if(urlVideo == null){
                            val alertDialog = AlertDialog.Builder(requireActivity(),R.style.Theme_AppCompat_Dialog)
                            // The message comes from the project's getString extension, which
                            // looks up a resource by the name forbidden_video.
                            alertDialog.setMessage(requireContext().getString("forbidden_video"))
                            alertDialog.setPositiveButton(getString(android.R.string.ok), null)
                            alertDialog.show()
                        }
                        else {
                            val intent = Intent(context, VideoPlayerActivity::class.java)
                            intent.putExtra(VideoDetailsActivity.VIDEO, video)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    private fun buildDetails(video : Video) {
        val selector = ClassPresenterSelector()

        // The overview row presenter is subclassed only to restyle each new row view, giving the
        // actions area a placeholder drawable and the details frame a fixed background colour.
        val detailsPresenter =
            object : FullWidthDetailsOverviewRowPresenter(DetailsVideoDescriptionPresenter(context)) {
                override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
                    val viewHolder = super.createRowViewHolder(parent)

                    val actionBackground =
                        viewHolder.view.findViewById<View>(R.id.details_overview_actions_background)

                    val detailsFrame = viewHolder.view.findViewById<View>(R.id.details_frame)

                    // When the fragment is detached, context is null and the views keep their
                    // default backgrounds.
                    context?.let {
                        actionBackground.background = ContextCompat.getDrawable(it, R.drawable.placeholder)
                        detailsFrame.setBackgroundColor(ContextCompat.getColor(it,
                            R.color.detail_view_background
                        ))
                    }

                    return viewHolder
                }
            }

        val listRowPresenter = ListRowPresenter().apply {
                shadowEnabled = false
        }

        selector.apply {
            // The selector picks a presenter from the row's class, so plain ListRows keep shadows
            // and CardListRows are drawn without them.
            addClassPresenter(ListRow::class.java, ListRowPresenter())
            addClassPresenter(CardListRow::class.java, listRowPresenter)
            addClassPresenter(DetailsOverviewRow::class.java, detailsPresenter)
        }

        rowsAdapter = ArrayObjectAdapter(selector)

        val detailsOverview = DetailsOverviewRow(video)

        // The cover loads asynchronously, and the row appears first while CoverTarget fills in the
        // image and background later.
        Glide.with(this)
            .asBitmap()
            .load(video.coverImage)
            .into(CoverTarget(detailsOverview))

        // Upcoming live events get no watch action
        if (!(video.eventDate.toEventLocalDateTime().isAfter(LocalDateTime.now()) && VIDEO_TYPE.getCorrespondingEnum(video.type) == VIDEO_TYPE.LIVE)) {
            // For example, a live video dated tomorrow skips this block and gets no action, while
            // a past live event whose playlist is non-empty gets the action with id 1.
            if (!video.playlist.isNullOrEmpty()) {
                val actionAdapter = ArrayObjectAdapter()
                val action = Action(1, requireContext().getString("action_details_watch"))
                actionAdapter.add(action)
                detailsOverview.actionsAdapter = actionAdapter
            }
        }

        rowsAdapter.add(detailsOverview)
        // Related videos are requested only after the details row is in the adapter, so their rows
        // follow it.
        viewModel.getRelatedVideo(video.id)
        // Assigning the adapter last hands the fragment a list that already holds the overview
        // row.
        adapter = rowsAdapter

    }
    private inner class CoverTarget(private val detailsOverviewRow: DetailsOverviewRow) :
        CustomTarget<Bitmap>() {

        /**
         * The load, failure and clear callbacks do nothing, so a failed cover leaves the row
         * without an image and the background unchanged.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onLoadStarted(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val detailsActivity = activity

            // A result that arrives after the fragment has left its activity is dropped.
            if (detailsActivity != null) {
                val width = resource.width
                val height = resource.height
                // The scrim drawable is rendered at the cover's exact size, so for a 1920x1080
                // cover a 1920x1080 ARGB_8888 bitmap is created and the drawable is stretched over
                // it.
                val scrimBitmap = context?.getDrawable(R.drawable.tv_scrim)?.let { drawable -> Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { drawable.setBounds(0, 0, width, height); drawable.draw(Canvas(it)) } }
                val finalBitmap = if (scrimBitmap != null) {
                    val configOut = resource.config
                    val resultBitmap = Bitmap.createBitmap(width, height, configOut)
                    val canvas = Canvas(resultBitmap)
                    canvas.apply {
                        // Both bitmaps are drawn at the origin with an identity matrix, with the
                        // scrim drawn last so that it sits on top of the cover.
                        drawBitmap(resource, Matrix(), null)
                        drawBitmap(scrimBitmap, Matrix(), null)
                    }
                    resultBitmap
                } else {
                    resource
                }

                // A new background controller is created each time a cover arrives, and parallax
                // is enabled before the cover bitmap is assigned.
                DetailsSupportFragmentBackgroundController(this@VideoDetailsFragment).apply {
                    enableParallax()
                    coverBitmap = finalBitmap
                }
                // The overview thumbnail gets the original bitmap without the scrim, which is used
                // only for the background.
                detailsOverviewRow.setImageBitmap(detailsActivity, resource)

            }
        }

        override fun onStart() {
        }

        override fun onStop() {
        }

        override fun onDestroy() {
        }
    }
}
