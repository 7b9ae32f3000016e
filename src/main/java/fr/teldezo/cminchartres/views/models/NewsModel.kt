/*
 * Epoxy model that draws one news item as a row of the row_news layout. Holder looks up the row's
 * views once in bindView. bind then fills them from the news item and sends a tap anywhere on the
 * row to the callback, together with that item. The cover image is loaded through the holder's
 * glide into the preview view.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.utils.ext.toEventFormattedDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.row_news)
abstract class NewsModel : EpoxyImgModel<NewsModel.Holder>() {

    @EpoxyAttribute var news: News? = null
    @EpoxyAttribute var callback: RowData.NewsRowData? = null

    inner class Holder : EpoxyImgHolder() {
        lateinit var root: View
        lateinit var desc: TextView
        lateinit var date: TextView
        lateinit var preview: ImageView
        lateinit var title: TextView
        lateinit var newsTag: TextView

        /**
         * Built once, on first access, as a one-item list of preview, so it must not be read
         * before bindView has set preview.
         */
        override val imgViews: List<ImageView> by lazy { listOf(preview) }

        override fun bindView(itemView: View) {
            root = itemView
            desc = itemView.findViewById(R.id.news_desc)
            date = itemView.findViewById(R.id.news_date)
            preview = itemView.findViewById(R.id.news_preview)
            title = itemView.findViewById(R.id.news_title)
            newsTag = itemView.findViewById(R.id.news_tag)
        }
    }

    override fun bind(holder: Holder) {
        setBackgroundImg(news, holder.preview)

        news?.run {
            holder.root.setOnClickListener {
                // Here this is the News receiver of run, so the tapped row's own item is passed to
                // the callback.
                callback?.onNewsClicked(this)
            }

            holder.title.text = title
            holder.date.text = newsDate.toEventFormattedDate(holder.root.context)
            // Passes coverImage, the rounded_corner_image dimension converted to pixels and the
            // news placeholder drawable to loadImage, then targets the preview view.
            holder.glide
                .loadImage(coverImage,
                           holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image),
                           R.drawable.ic_placeholder_actualite)
                .into(holder.preview)

            holder.desc.text = description
            // The tag label is looked up by string key, so every news row shows the same tag text.
            holder.newsTag.text = holder.root.context.getString("news_tag")
        }
    }
}
