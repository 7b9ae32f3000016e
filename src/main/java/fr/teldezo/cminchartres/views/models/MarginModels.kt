/*
 * Base for the spacer row models; the holder looks up no views because nothing is bound in these
 * rows.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class MarginModels : EpoxyModelWithHolder<MarginModels.Holder>() {

    inner class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {

        }
    }
}
