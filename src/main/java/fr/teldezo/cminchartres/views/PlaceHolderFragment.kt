package fr.teldezo.cminchartres.views

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import fr.teldezo.cminchartres.R

/**
 * Shows the given title in the layout's placeholder text view; the title is a constructor
 * argument, not a saved argument.
 */
class PlaceHolderFragment(val title: String) : Fragment(R.layout.fragment_placeholder) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.placeholder_title)
                .apply { text = title }
    }
}
