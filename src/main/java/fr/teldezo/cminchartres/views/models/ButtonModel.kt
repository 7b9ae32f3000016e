/*
 * Shows a button row with an optional title and image, and passes taps to a plain callback.
 * Binding only fills the views. The click subscription opens when the view attaches and is
 * disposed when it detaches, so only attached rows react to taps.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.jakewharton.rxbinding2.view.RxView
import fr.teldezo.cminchartres.R
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class ButtonModel : EpoxyModelWithHolder<ButtonModel.Holder>() {

    /**
     * Must be assigned before the view attaches, because the subscription calls it on every click
     * that gets through.
     */
    lateinit var onClickListener: () -> Unit

    @EpoxyAttribute
    var title: String? = null
    @DrawableRes
    @EpoxyAttribute
    var image: Int? = null

    private var disposable: Disposable? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        title?.let {
            holder.buttonTitle.text = it
        }
        image?.let {
            holder.imageButton.setImageResource(it)
        }
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        // throttleFirst lets the first click through and drops the others for the next 500 ms:
        // taps at 0, 200 and 600 ms fire the callback twice, at 0 and at 600.
        disposable = RxView
            .clicks(holder.mainLayout)
            .map { Unit }
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onClickListener.invoke() }
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        super.onViewDetachedFromWindow(holder)
        disposable?.dispose()
    }

    inner class Holder : EpoxyHolder() {

        lateinit var buttonTitle: TextView
        lateinit var imageButton: ImageView
        lateinit var mainLayout: View

        override fun bindView(itemView: View) {
            imageButton = itemView.findViewById(R.id.imageButton)
            buttonTitle = itemView.findViewById(R.id.titleTextView)
            mainLayout = itemView.findViewById<ConstraintLayout>(R.id.mainLayout)
        }

    }

}
