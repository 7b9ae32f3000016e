/*
 * Error row with a retry control: binding sets both texts from string keys and wires the click to
 * call retry with the current row.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.base.domain.config.Row
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.item_error)
abstract class ErrorModel : EpoxyModelWithHolder<ErrorModel.Holder>() {

    @EpoxyAttribute
    var retry: RowData.ErrorRetry? = null

    @EpoxyAttribute
    var row: Row? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.retry.setOnClickListener {
            // The click is a no-op while either row or retry is null; row is read at click time,
            // not bind time.
            row?.let {
                retry?.retry(it)
            }
        }
        holder.errorBody.text = holder.retry.context.getString("error_loading")
        holder.errorRetry.text = holder.retry.context.getString("error_retry")
    }

    inner class Holder : EpoxyHolder() {
        lateinit var retry: TextView
        lateinit var errorBody: TextView
        lateinit var errorRetry: TextView
        override fun bindView(itemView: View) {
            retry = itemView.findViewById(R.id.error_retry_button)
            // retry and errorRetry are looked up from the same view id, so the click and the retry
            // text live on one TextView.
            errorRetry = itemView.findViewById(R.id.error_retry_button)
            errorBody = itemView.findViewById(R.id.error_body)
        }
    }
}
