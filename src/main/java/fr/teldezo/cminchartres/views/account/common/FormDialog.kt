/*
 * One-button alert built on the dialog_alert layout. The title and body are filled in, the cancel
 * button is hidden and cancelling is turned off, so OK is the only way to close it. OK dismisses
 * the dialog, then calls the optional listener.
 */
package fr.teldezo.cminchartres.views.account.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import fr.teldezo.cminchartres.R

class FormDialog(context: Context,
                 private val errorTitle: String, private val error: String, private val listener: OnDialogClickListener? = null
): Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alert)
        findViewById<TextView>(R.id.title).text = errorTitle
        findViewById<TextView>(R.id.body).text = error
        // Makes the window background transparent so only the layout's own background is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.ok).setOnClickListener {
            dismiss()
            listener?.onPositiveButtonClicked()
        }
        findViewById<TextView>(R.id.cancel).visibility = View.GONE
        // Back and outside touches no longer close the dialog.
        setCancelable(false)
    }

}
