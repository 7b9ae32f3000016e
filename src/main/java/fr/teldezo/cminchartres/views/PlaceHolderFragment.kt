package fr.teldezo.cminchartres.views

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import fr.teldezo.cminchartres.R

/**
 * Shows the given title in the layout's placeholder text view; the title is kept in the
 * arguments, so a fragment rebuilt by the system keeps it.
 */
class PlaceHolderFragment() : Fragment(R.layout.fragment_placeholder) {

    constructor(title: String) : this() {
        arguments = Bundle().apply { putString(TITLE, title) }
    }

    val title: String get() = requireArguments().getString(TITLE, "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.placeholder_title)
                .apply { text = title }
    }

    companion object {
        private const val TITLE = "title"
    }
}
