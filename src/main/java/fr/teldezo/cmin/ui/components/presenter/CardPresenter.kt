/*
 * Presents Video items as Leanback image cards. Each new card is focusable and recolors its
 * background whenever its selected state changes. Binding fills the title, the formatted event
 * date and a cover image loaded by Glide. Unbinding drops the image references. The colors and the
 * fallback drawable are read again from the parent's context each time a view holder is created,
 * so they are set before any bind or color update reads them.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toEventFormattedDate
import fr.teldezo.cmin.R
import kotlin.properties.Delegates

class CardPresenter  : Presenter() {
    private var mDefaultCardImage: Drawable? = null
    /**
     * Delegates.notNull throws if this is read before onCreateViewHolder assigns it.
     */
    private var sSelectedBackgroundColor by Delegates.notNull<Int>()
    private var sDefaultBackgroundColor by Delegates.notNull<Int>()

    companion object {
        private val TAG = "CardPresenter"
        private const val CARD_WIDTH = 313
        private  const val CARD_HEIGHT = 176
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        Log.d(TAG, "onCreateViewHolder")

        sDefaultBackgroundColor =
            ContextCompat.getColor(parent.context, R.color.default_background)
        sSelectedBackgroundColor =
            ContextCompat.getColor(parent.context, R.color.selected_background)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.drawable.movie)

        // Overriding setSelected makes the background and the info area follow Leanback's
        // selection, and the color is applied before the super call.
        val cardView: ImageCardView = object : ImageCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        // Sets the unselected color right away, so a new card always starts with one.
        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Throws ClassCastException for any item that is not a Video.
        val video = item as Video
        val cardView = viewHolder.view as ImageCardView

        Log.d(TAG, "onBindViewHolder")

        // Videos with no webUrl get an empty card with the default image, so a recycled card does
        // not keep whatever it showed before.
        if (video.webUrl != null) {
            cardView.titleText = video.title
            cardView.contentText = video.eventDate.toEventFormattedDate(viewHolder.view.context)
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT)

            // The cover is the image of the first video in the first playlist. If any link in that
            // chain is null, the fallback string is loaded instead, and load errors show the
            // default card image.
            Glide.with(viewHolder.view.context)
                .load(video.playlist?.firstOrNull()?.videos?.firstOrNull()?.coverImage ?: "")
                .centerCrop()
                .error(mDefaultCardImage)
                .into(cardView.mainImageView)
        } else {
            cardView.titleText = null
            cardView.contentText = null
            cardView.mainImage = mDefaultCardImage
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Log.d(TAG, "onUnbindViewHolder")
        val cardView = viewHolder.view as ImageCardView
        // Remove references to images
        cardView.badgeImage = null
        cardView.mainImage = null
    }

    private fun updateCardBackgroundColor(view: ImageCardView, selected: Boolean) {
        // Picks one of the two colors read in onCreateViewHolder, and gives the same color to both
        // the card and its info area.
        val color = if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor

        view.setBackgroundColor(color)
        view.setInfoAreaBackgroundColor(color)
    }
}
