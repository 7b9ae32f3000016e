/*
 * Shows one teaser in a tablet list cell. Epoxy's generated model sets item and callback, and bind
 * fills the Holder views that bindView looked up when the view was created. A null item gives a
 * loading look: the title is hidden, placeholder rows are shown and taps are disabled. A present
 * item loads its cover through glide, shows its description in the title view and makes the whole
 * cell clickable.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import fr.teldezo.base.domain.teaser.ApiTeaserItem
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData

@EpoxyModelClass
abstract class TeaserItemModelTablet : EpoxyModelWithHolder<TeaserItemModelTablet.Holder>() {

    /**
     * Read only when a tap happens, so a null callback makes the tap do nothing.
     */
    @EpoxyAttribute
    var callback: RowData.TeaserRowData? = null

    @EpoxyAttribute
    var item: ApiTeaserItem? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The local copy lets Kotlin smart-cast to non-null, and fixes the item the click lambda
        // captures to the one bound now.
        val item = item
        if (item == null) {
            if ("video" == null) {
                holder.image.setImageResource(R.drawable.placeholder)
            } else {
                holder.image.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.image.context,
                        R.color.background_dark
                    )
                )
            }
            // Hiding the title rather than clearing it keeps text from a recycled teaser out of
            // sight.
            holder.title.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
            // Removes a listener left by an earlier bind of this reused view.
            holder.root.setOnClickListener(null)
        } else {
            // The second argument is the rounded_corner_image dimension, converted to whole pixels
            // for the current screen.
            holder.glide.loadImage(
                item.coverImage,
                holder.root.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image)
            ).into(holder.image)
            holder.title.visibility = View.VISIBLE
            holder.title.text = item.description
            holder.placeholderLines.visibility = View.GONE

            // The listener is on the root, so a tap anywhere in the cell reports the teaser.
            holder.root.setOnClickListener { callback?.onTeaserClicked(item) }
        }
    }

    inner class Holder : EpoxyImgHolder() {
        lateinit var root: View

        lateinit var image: ImageView
        lateinit var title: TextView
        lateinit var placeholderLines: View

        /**
         * Evaluated on first read, so it must not be read before bindView assigns image, or the
         * lateinit access throws.
         */
        override val imgViews: List<ImageView> by lazy { listOf(image) }

        /**
         * Epoxy calls this once when it creates the view, before any bind, so bind can rely on
         * these fields.
         */
        override fun bindView(itemView: View) {
            root = itemView
            image = itemView.findViewById(R.id.teaserItemImage)
            title = itemView.findViewById(R.id.teaserItemTitle)
            placeholderLines = itemView.findViewById(R.id.teaser_item_placeholder_rows)
        }
    }
}
