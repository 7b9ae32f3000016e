/*
 * FlexboxLayoutManager subclass that passes every constructor through unchanged and only changes
 * how child layout params are converted.
 */
package fr.teldezo.base.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class SafeFlexboxLayoutManager : FlexboxLayoutManager {

    constructor(context: Context): super(context)
    constructor(context: Context, flexDirection: Int): super(context, flexDirection)
    constructor(context: Context, flexDirection: Int, flexWrap: Int): super(context, flexDirection, flexWrap)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Params converted here always come back as the flexbox LayoutParams class, built by copying
     * the incoming params, whatever their own class.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return LayoutParams(lp)
    }
}
