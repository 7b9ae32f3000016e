package fr.teldezo.base.view

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A screen with its own toolbar: the toolbar is padded below the status bar, whose colour the
 * screen chooses.
 */
abstract class BaseToolbarFragment(@LayoutRes layout: Int) : Fragment(layout) {

    abstract val layoutToolbar: Toolbar

    /** A colour resource. */
    abstract val statusBarColor: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setInsets()
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), statusBarColor)
    }

    fun setInsets() {
        val top = (activity as? BaseActivity)?.systemWindowInsetTop ?: return
        layoutToolbar.setPadding(layoutToolbar.paddingLeft, top, layoutToolbar.paddingRight, layoutToolbar.paddingBottom)
    }

    fun goToUpdate() {
        (activity as? OrientationActivity)?.goToUpdate()
    }
}
