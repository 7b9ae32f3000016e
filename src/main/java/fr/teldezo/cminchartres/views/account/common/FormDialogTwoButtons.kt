/*
 * Two-button alert on the same dialog_alert layout as FormDialog, with both buttons kept visible.
 * A null button title keeps the label defined in the layout. Each button dismisses the dialog and
 * then calls the matching listener method; with no listener, both only dismiss. Cancelling is
 * turned off, so one of the two buttons must be pressed.
 */
package fr.teldezo.cminchartres.views.account.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView

import fr.teldezo.cminchartres.R

class FormDialogTwoButtons(context: Context,
                           private val errorTitle: String, private val error: String, private val listener: OnDialogTwoButtonClickListener? = null,
                           private val cancelButtonTitle: String? = null, private val okButtonTitle: String? = null
): Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alert)
        findViewById<TextView>(R.id.title).text = errorTitle
        findViewById<TextView>(R.id.body).text = error
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only an explicit title replaces the layout text; null keeps the default label.
        if (cancelButtonTitle != null) {
            findViewById<TextView>(R.id.cancel).text = cancelButtonTitle
        }
        if (okButtonTitle != null) {
            findViewById<TextView>(R.id.ok).text = okButtonTitle
        }
        findViewById<TextView>(R.id.ok).setOnClickListener {
            dismiss()
            listener?.onPositiveButtonClicked()
        }
        // Cancel closes the dialog like OK, then reports the negative choice instead.
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
            listener?.onNegativeButtonClicked()
        }
        // With back and outside touches disabled, the listener always hears which button closed
        // the dialog.
        setCancelable(false)
    }

}
