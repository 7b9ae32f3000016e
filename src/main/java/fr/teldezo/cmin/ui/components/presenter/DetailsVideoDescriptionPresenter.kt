/*
 * Fills Leanback's details description with a Video's title and description, and uses its
 * formatted event date as the subtitle.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.content.Context
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toEventFormattedDate

class DetailsVideoDescriptionPresenter(
    private val context: Context?
) : AbstractDetailsDescriptionPresenter() {

    override fun onBindDescription(viewHolder: ViewHolder, item: Any) {
        val video = item as Video

        viewHolder.title.text = video.title
        // With no context the date cannot be formatted, so the subtitle is cleared rather than
        // kept from an earlier bind.
        viewHolder.subtitle.text = if (context == null) null else video.eventDate.toEventFormattedDate(context)
        viewHolder.body.text = video.description
    }
}
