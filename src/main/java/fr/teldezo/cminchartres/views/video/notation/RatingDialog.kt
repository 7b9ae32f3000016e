/*
 * Shows a rating bar and passes the chosen value to the notate callback. It then switches between
 * rating, loading and result views as its caller reports progress. The validate button both
 * submits and closes, depending on whether the rating group is visible. showLoading, showSuccess
 * and showError only change views, and the dialog itself never calls them.
 */
package fr.teldezo.cminchartres.views.video.notation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.willy.ratingbar.ScaleRatingBar
import fr.teldezo.cminchartres.R
import fr.teldezo.extensions.getString

class RatingDialog(context: Context, private val notate: (Int) -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_rating)
        // Clears the default window background so that only the layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.validate).setOnClickListener { onValidateClick() }
        findViewById<TextView>(R.id.title).text = getString(context, "video_rating_dialog_title")
        findViewById<TextView>(R.id.validate).text = getString(context, "video_rating_validate")
    }

    private fun onValidateClick() {
        val group = findViewById<Group>(R.id.rating_group)
        // Once a result is shown the group is hidden, so the same button then dismisses the
        // dialog.
        if (group.visibility == View.VISIBLE) {
            setCancelable(false)
            // The rating is a float and is truncated here, so 3.5 becomes 3.
            notate(findViewById<ScaleRatingBar>(R.id.rating_bar).rating.toInt())
        } else {
            dismiss()
        }
    }

    fun showLoading(showLoading: Boolean) {
        setCancelable(!showLoading)
        findViewById<ProgressBar>(R.id.loader).visibility = if (showLoading) View.VISIBLE else View.GONE
        // The validate button stays hidden after loading ends until setResultText shows it again,
        // so no second submit is possible in between.
        findViewById<View>(R.id.view).visibility = View.GONE
        findViewById<TextView>(R.id.validate).visibility = View.GONE
        findViewById<Group>(R.id.rating_group).visibility = if (showLoading) View.GONE else View.VISIBLE
    }

    fun showSuccess() {
        setResultText(getString(context, "notation_success"))
    }

    fun showError() {
        setResultText(getString(context, "notation_error"))
    }

    private fun setResultText(res: String) {
        findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
        findViewById<Group>(R.id.rating_group).visibility = View.GONE
        findViewById<TextView>(R.id.result).visibility = View.VISIBLE
        findViewById<View>(R.id.view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.validate).visibility = View.VISIBLE
        findViewById<TextView>(R.id.validate).text = getString(context, "cta_close_notation")
        findViewById<TextView>(R.id.result).text = res
    }
}
