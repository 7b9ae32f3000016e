/*
 * Binds one teaser item, or an empty loading state, to a teaser card in an Epoxy list. With no
 * item, the image gets a dark background, the title is hidden, placeholder rows are shown and the
 * click listener is cleared. With an item, the cover is loaded with rounded corners, the
 * description becomes the title, the placeholder rows are hidden and a click passes the item to
 * the callback. The Holder looks up its views once in bindView.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.base.domain.teaser.ApiTeaserItem
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData

abstract class TeaserItemModel : EpoxyModelWithHolder<TeaserItemModel.Holder>() {

    var item: ApiTeaserItem? = null

    var callback: RowData.TeaserRowData? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A local copy allows the smart cast in the else branch and is what the click lambda
        // captures.
        val item = this.item
        if (item == null) {
            if (null == "video") {
                holder.image.setImageResource(R.drawable.placeholder)
            } else {
                holder.image.setBackgroundColor(ContextCompat.getColor(holder.image.context, R.color.background_dark))
            }
            holder.title.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
            holder.root.setOnClickListener(null)
        }
        else {
            holder.run {
                // The corner radius comes from a dimension resource, converted to whole pixels.
                glide.loadImage(
                    item.coverImage,
                    root.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image)
                ).into(image)
                title.visibility = View.VISIBLE
                title.text = item.description
                placeholderLines.visibility = View.GONE
                // Registered only for a real item; a placeholder row clears it.
                root.setOnClickListener {
                    callback?.onTeaserClicked(item)
                }
            }
        }
    }

    inner class Holder : EpoxyImgHolder() {

        /**
         * Lazy, so image is read only after bindView has assigned it.
         */
        override val imgViews: List<ImageView> by lazy {
            listOf(image)
        }

        lateinit var root: View
        lateinit var image: ImageView
        lateinit var title: TextView
        lateinit var placeholderLines: View

        override fun bindView(itemView: View) {
            root = itemView
            image = itemView.findViewById(R.id.teaserItemImage)
            title = itemView.findViewById(R.id.teaserItemTitle)
            placeholderLines = itemView.findViewById(R.id.teaser_item_placeholder_rows)
        }
    }
}
