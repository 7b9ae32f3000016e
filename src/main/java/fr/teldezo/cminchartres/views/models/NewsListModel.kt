/*
 * Epoxy row model that binds a News item onto the item_news layout, or a placeholder when the item
 * is null. Holder.bindView caches the child views once per inflated view before any bind. bind
 * then switches between the info group and the placeholder rows, and sets a click listener that
 * hands the item to RowData.NewsRowData. It also loads the cover image through the holder's Glide
 * instance. The tag label is set in both cases.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.utils.ext.toEventFormattedDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.item_news)
internal abstract class NewsListModel : EpoxyImgModel<NewsListModel.Holder>() {
    @EpoxyAttribute
    var news: News? = null

    @EpoxyAttribute(DoNotHash)
    var callback: RowData.NewsRowData? = null

    override fun bind(holder: Holder) {
        // Plain let, so a null news value still enters the block and selects the placeholder
        // branch.
        news.let { news ->
            if (news == null) {
                holder.preview.setImageResource(R.drawable.placeholder)
                // A recycled row that shows the placeholder must not keep the listener of the news
                // item it displayed before.
                holder.root.setOnClickListener(null)
                holder.infoGroup.visibility = View.GONE
                holder.rowPlaceholder.visibility = View.VISIBLE
            } else {
                holder.infoGroup.visibility = View.VISIBLE
                holder.rowPlaceholder.visibility = View.GONE
                holder.root.setOnClickListener {
                    callback?.onNewsClicked(news)
                }
                holder.title.text = news.title
                holder.date.text = news.newsDate.toEventFormattedDate(holder.root.context)
                // The fallback drawable depends on the isTablet boolean resource: true picks the
                // detail placeholder, false the list one.
                holder.glide.loadImage(news.coverImage, holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image),
                        if (holder.preview.context.resources.getBoolean(R.bool.isTablet))
                            R.drawable.ic_placeholder_actualite_detail
                        else
                            R.drawable.ic_placeholder_actualite

                ).into(holder.preview)
                holder.desc.text = news.description
            }
            // Set after the branch so both the placeholder and the filled row carry the label.
            holder.newsTags.text = holder.root.context.getString("news_tag")

        }
    }

    inner class Holder : EpoxyImgHolder() {
        /**
         * Lazy because preview is lateinit and is only assigned in bindView.
         */
        override val imgViews: List<ImageView> by lazy { listOf(preview) }
        lateinit var root: View
        lateinit var desc: TextView
        lateinit var date: TextView
        lateinit var preview: ImageView
        lateinit var title: TextView
        lateinit var rowPlaceholder: View
        lateinit var infoGroup: Group
        lateinit var newsTags: TextView

        override fun bindView(itemView: View) {
            root = itemView
            desc = itemView.findViewById(R.id.news_desc)
            date = itemView.findViewById(R.id.news_date)
            preview = itemView.findViewById(R.id.news_preview)
            title = itemView.findViewById(R.id.news_title)
            infoGroup = itemView.findViewById(R.id.news_info_group)
            rowPlaceholder = itemView.findViewById(R.id.news_placeholder_rows)
            newsTags = itemView.findViewById(R.id.news_tag)
        }

    }

}
