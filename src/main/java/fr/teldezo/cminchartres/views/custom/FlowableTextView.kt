/*
 * Shows a label prefixed by a small drawable tinted from a colour string, drawn as an image span
 * over the first of three leading spaces. The constructor reads the colour from XML attributes and
 * applies it to the text set in layout. Later String updates reuse that stored colour, and
 * setLoadingBackground shows a plain background with no text.
 */
package fr.teldezo.cminchartres.views.custom

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import fr.teldezo.cminchartres.R

/**
 * Text view that prefixes its text with a tinted indicator drawable.
 */
class FlowableTextView : AppCompatTextView {

    private var indicatorColor: String

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.flowable_textview, null)
        val args = context.obtainStyledAttributes(attrs, R.styleable.FlowableTextView, 0, 0)
        // Used when the indicator colour attribute is absent; it must be a string Color.parseColor
        // accepts.
        indicatorColor = args.getString(R.styleable.FlowableTextView_ftv_indicatorColor) ?: "#84C4F0"
        args.recycle()
        setTextWithIndicator(text.toString(), indicatorColor)
    }

    fun setTextWithIndicator(label: String?, color: String?) {
        // The first space carries the image; the other two separate it from the label.
        var newText = SpannableString("   $label")
        color?.let {
            val drawable = ContextCompat.getDrawable(context, R.drawable.channel_indicator)!!
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(color))
            // An ImageSpan draws its drawable within these bounds, so without them the indicator
            // would have no size.
            wrappedDrawable.setBounds(
                0, 0, wrappedDrawable.intrinsicWidth,
                wrappedDrawable.intrinsicHeight
            )
            setBackgroundResource(android.R.color.transparent)
            newText.setSpan(ImageSpan(wrappedDrawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } ?: run {
            // With no colour there is no indicator, so the padding spaces are trimmed away.
            newText = SpannableString(newText.trim())
        }
        setText(newText)
    }

    fun setText(title: String) {
        setTextWithIndicator(title, indicatorColor)
    }

    fun setLoadingBackground(color: Int) {
        text = ""
        // The argument is used as a resource id.
        setBackgroundResource(color)
    }

}
