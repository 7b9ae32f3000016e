/*
 * Stand-in for the ScaleRatingBar of the rating bar library (com.willy.ratingbar), written for
 * this project. It carries only the members the app calls: rating (read and written as a property,
 * and written through setRating(Float)), numStars, setEmptyDrawable and setFilledDrawable, plus
 * the XML attributes of the `ScaleRatingBar` styleable (srb_numStars, srb_rating, srb_stepSize,
 * srb_isIndicator, srb_clickable, srb_starWidth, srb_starHeight, srb_starPadding,
 * srb_drawableEmpty, srb_drawableFilled) declared in src/main/res/values/attrs_phone.xml.
 *
 * It draws numStars stars in a row: the empty drawable for each, then the filled drawable clipped
 * to the rated part (so 3.5 shows three full stars and half of the fourth). Without drawables it
 * draws a five-pointed star shape, amber when filled and grey when empty. Stars are shrunk to fit
 * when the view is smaller than their natural size. When clickable and not an indicator, a touch
 * sets the rating to the touched position rounded up to a multiple of stepSize.
 */
package com.willy.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import fr.teldezo.cminchartres.R
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

open class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var emptyDrawable: Drawable? = null
    private var filledDrawable: Drawable? = null
    private var starWidth = 0
    private var starHeight = 0
    private var starPadding = 0
    private var stepSize = 1f
    private var isIndicator = false

    /** Number of stars drawn (at least 1); the rating is kept within 0..numStars. */
    var numStars: Int = 5
        set(value) {
            val stars = max(1, value)
            if (stars == field) return
            field = stars
            if (rating > stars) rating = stars.toFloat()
            requestLayout()
            invalidate()
        }

    /** Current rating, from 0 to numStars; a fraction shows a partly filled star. */
    var rating: Float = 0f
        set(value) {
            val clamped = value.coerceIn(0f, numStars.toFloat())
            if (clamped == field) return
            field = clamped
            invalidate()
        }

    /**
     * Same as assigning [rating]; the app calls both forms. Its JVM name differs from the
     * property's setter so the two can coexist.
     */
    @JvmName("setRatingValue")
    fun setRating(rating: Float) {
        this.rating = rating
    }

    private val density = resources.displayMetrics.density
    private val defaultStarSize = (24 * density).roundToInt()
    private val starPath = Path()
    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0xFF, 0xC1, 0x07)
    }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0xBD, 0xBD, 0xBD)
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ScaleRatingBar, defStyleAttr, 0)
        try {
            numStars = a.getInt(R.styleable.ScaleRatingBar_srb_numStars, 5)
            stepSize = a.getFloat(R.styleable.ScaleRatingBar_srb_stepSize, 1f).let {
                if (it > 0f) it else 1f
            }
            isIndicator = a.getBoolean(R.styleable.ScaleRatingBar_srb_isIndicator, false)
            isClickable = a.getBoolean(R.styleable.ScaleRatingBar_srb_clickable, true)
            starWidth = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starWidth, 0)
            starHeight = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starHeight, 0)
            starPadding = a.getDimensionPixelSize(R.styleable.ScaleRatingBar_srb_starPadding, 0)
            emptyDrawable = a.getDrawable(R.styleable.ScaleRatingBar_srb_drawableEmpty)
            filledDrawable = a.getDrawable(R.styleable.ScaleRatingBar_srb_drawableFilled)
            rating = a.getFloat(R.styleable.ScaleRatingBar_srb_rating, 0f)
        } finally {
            a.recycle()
        }
    }

    fun setEmptyDrawable(drawable: Drawable) {
        emptyDrawable = drawable
        requestLayout()
        invalidate()
    }

    fun setFilledDrawable(drawable: Drawable) {
        filledDrawable = drawable
        requestLayout()
        invalidate()
    }

    /** Star size before any shrinking: the srb_starWidth/Height attributes, else the drawables'. */
    private fun naturalStarWidth(): Int =
        if (starWidth > 0) starWidth else intrinsic { it.intrinsicWidth } ?: defaultStarSize

    private fun naturalStarHeight(): Int =
        if (starHeight > 0) starHeight else intrinsic { it.intrinsicHeight } ?: defaultStarSize

    private inline fun intrinsic(size: (Drawable) -> Int): Int? =
        listOfNotNull(filledDrawable, emptyDrawable).map(size).filter { it > 0 }.maxOrNull()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = paddingLeft + paddingRight +
                numStars * (naturalStarWidth() + 2 * starPadding)
        val desiredHeight = paddingTop + paddingBottom + naturalStarHeight()
        setMeasuredDimension(
            resolveSize(max(desiredWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(desiredHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    /** Scale applied to stars and their padding so that the row fits in the view (at most 1). */
    private fun fitScale(): Float {
        val availableWidth = (width - paddingLeft - paddingRight).toFloat()
        val availableHeight = (height - paddingTop - paddingBottom).toFloat()
        val rowWidth = numStars * (naturalStarWidth() + 2f * starPadding)
        if (availableWidth <= 0f || availableHeight <= 0f || rowWidth <= 0f) return 0f
        return min(1f, min(availableWidth / rowWidth, availableHeight / naturalStarHeight()))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scale = fitScale()
        if (scale <= 0f) return
        val w = naturalStarWidth() * scale
        val h = naturalStarHeight() * scale
        val pad = starPadding * scale
        val top = paddingTop + ((height - paddingTop - paddingBottom) - h) / 2f
        for (i in 0 until numStars) {
            val left = paddingLeft + i * (w + 2 * pad) + pad
            val fill = (rating - i).coerceIn(0f, 1f)
            drawStar(canvas, left, top, w, h, filled = false)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(left, top, left + w * fill, top + h)
                drawStar(canvas, left, top, w, h, filled = true)
                canvas.restore()
            }
        }
    }

    private fun drawStar(canvas: Canvas, left: Float, top: Float, w: Float, h: Float, filled: Boolean) {
        val drawable = if (filled) filledDrawable else emptyDrawable
        if (drawable != null) {
            drawable.setBounds(
                left.roundToInt(), top.roundToInt(), (left + w).roundToInt(), (top + h).roundToInt()
            )
            drawable.draw(canvas)
            return
        }
        // Five-pointed star inscribed in the star's box.
        val cx = left + w / 2f
        val cy = top + h / 2f
        val outer = min(w, h) / 2f
        val inner = outer * 0.4f
        starPath.reset()
        for (point in 0 until 10) {
            val radius = if (point % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + point * 36.0)
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (point == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
        canvas.drawPath(starPath, if (filled) filledPaint else emptyPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isIndicator || !isClickable || !isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                rating = ratingAt(event.x)
            }
            MotionEvent.ACTION_UP -> {
                rating = ratingAt(event.x)
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Rating for a touch at [x]: the stars covered up to x, rounded up to a multiple of stepSize. */
    private fun ratingAt(x: Float): Float {
        val scale = fitScale()
        if (scale <= 0f) return rating
        val slot = (naturalStarWidth() + 2f * starPadding) * scale
        val stars = (x - paddingLeft) / slot
        if (stars <= 0f) return 0f
        val stepped = ceil(stars / stepSize) * stepSize
        return stepped.coerceIn(0f, numStars.toFloat())
    }
}
