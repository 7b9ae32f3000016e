/*
 * Fills a Leanback details description from a Video: its title, its event date formatted with the
 * view's context as subtitle, and its description as body.
 */
package fr.teldezo.cmin.ui.components.presenter

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter

import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toEventFormattedDate

class VideoDetailPresenter : AbstractDetailsDescriptionPresenter() {
    override fun onBindDescription(vh: ViewHolder, item: Any?) {
        val video = item as Video
        vh.title.text = video.title
        vh.subtitle.text = video.eventDate.toEventFormattedDate(vh.view.context)
        vh.body.text = video.description
    }
}
