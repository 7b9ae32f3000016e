package fr.teldezo.cminchartres.views.models

import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayoutManager
import fr.teldezo.cminchartres.R

abstract class AbstractGridModel<T : EpoxyImgGridHolder> : EpoxyImgModel<T>() {

    protected val FLEXGROW_VALUE = 25f

    override fun bind(holder: T) {
        super.bind(holder)
        // Only applied when the row sits in a FlexboxLayoutManager; under any other layout manager
        // the params are left untouched.
        holder.rootView.layoutParams.let { lp ->
            if (lp is FlexboxLayoutManager.LayoutParams) {
                lp.flexGrow = FLEXGROW_VALUE // sets flex-grow in flex box layout manager
                lp.maxWidth =
                    holder.rootView.context.resources.getDimension(R.dimen.video_grid_list_width_max)
                        .toInt() // set max width from the grid dimension
                // Reassigning the params makes the view pick up the changed flex values.
                holder.rootView.layoutParams = lp // set LayoutParams to your view
            }
        }
    }
}
