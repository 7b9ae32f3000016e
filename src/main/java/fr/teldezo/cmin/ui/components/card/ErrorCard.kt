/*
 * A focusable leanback card that only inflates a fixed error layout; it holds no fields and binds
 * no data.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.view.LayoutInflater

import androidx.leanback.widget.BaseCardView

import fr.teldezo.cmin.R

class ErrorCard(context: Context) : BaseCardView(context) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.card_error_msg, this)
    }

    /**
     * Both shadow colour setters ignore the colour they are given and always pass the same fixed
     * value to the superclass.
     */
    override fun setOutlineSpotShadowColor(color: Int) {
        super.setOutlineSpotShadowColor(1)
    }

    override fun setOutlineAmbientShadowColor(color: Int) {
        super.setOutlineAmbientShadowColor(1)
    }

    fun onBind() {

    }

    fun onUnBind() {

    }
}
