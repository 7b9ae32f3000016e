/*
 * Shows a tablet teaser cell with a cover image, a gradient overlay, a title and a description.
 * Epoxy's generated model sets item and callback, and bind writes into the Holder views resolved
 * by bindView. A null item shows a placeholder image and placeholder rows with empty text. A
 * present item loads its cover through glide, using a placeholder drawable chosen by content type,
 * and fills both texts. Only the image responds to taps, and it passes the bound item to the
 * callback.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import fr.teldezo.base.domain.teaser.ApiTeaserItem
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData

@EpoxyModelClass
abstract class TeaserModelTablet : EpoxyModelWithHolder<TeaserModelTablet.Holder>() {

    /**
     * Read only when the image is tapped, so a null callback makes the tap do nothing.
     */
    @EpoxyAttribute
    var callback: RowData.TeaserRowData? = null

    @EpoxyAttribute
    var item: ApiTeaserItem? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The local copy allows a smart cast to non-null and pins the item the click lambda
        // captures.
        val item = item
        if (item == null) {
            // Clearing the listener and both texts keeps a recycled view from showing or opening
            // the previous teaser.
            holder.image.setOnClickListener(null)
            holder.image.setImageResource(R.drawable.placeholder)
            holder.imageGradient.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
            holder.title.text = null
            holder.description.text = null
        } else {
            // Only an exact match takes this branch: "Video" or any other contentType value falls
            // to ic_placeholder_actualite.
            if (item.contentType == "video") {
                holder.glide.loadImage(
                    item.coverImage,
                    0,
                    R.drawable.ic_placeholder_video_horizontal
                ).into(holder.image)
            } else {
                holder.glide.loadImage(
                    item.coverImage,
                    0,
                    R.drawable.ic_placeholder_actualite
                ).into(holder.image)
            }
            // These two lines undo the visibility a null-item bind may have left on this reused
            // view.
            holder.imageGradient.visibility = View.VISIBLE
            holder.placeholderLines.visibility = View.GONE
            holder.title.text = item.title
            holder.description.text = item.description

            // The root never gets a listener, so taps outside the image do nothing.
            holder.image.setOnClickListener { callback?.onTeaserClicked(item) }
        }
    }

    inner class Holder : EpoxyImgHolder() {
        lateinit var root: View

        lateinit var image: ImageView
        lateinit var imageGradient: View
        lateinit var title: TextView
        lateinit var description: TextView
        lateinit var placeholderLines: View

        /**
         * Evaluated on first read, so it must not be read before bindView assigns image, or the
         * lateinit access throws.
         */
        override val imgViews: List<ImageView> by lazy { listOf(image) }

        /**
         * Epoxy runs this once per created view, before any bind, so bind can rely on these
         * fields.
         */
        override fun bindView(itemView: View) {
            root = itemView
            image = itemView.findViewById(R.id.teaserImage)
            imageGradient = itemView.findViewById(R.id.teaserImageGradient)
            title = itemView.findViewById(R.id.teaserTitle)
            description = itemView.findViewById(R.id.teaserDescription)
            placeholderLines = itemView.findViewById(R.id.teaser_placeholder_rows)
        }
    }
}
