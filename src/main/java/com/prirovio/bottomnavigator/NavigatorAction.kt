package com.prirovio.bottomnavigator

import androidx.fragment.app.Fragment

//region Navigator Action

sealed class NavigatorAction {

    // This action is performed when a new fragment was added to the navigator stack.
    data class NewFragmentAdded(val fragment: Fragment) : NavigatorAction()

    // This action is performed when a fragment was removed from the stack and a new one is now shown.
    data class FragmentRemoved(val removedFragmentClassName: String?, val newShownFragmentClassName: String?) : NavigatorAction()

    /**
     * This action is performed when the selected tab changes, carrying both the new and the
     * previous tab.
     */
    data class TabSwitched(val newTab: Int, val previousTab: Int) : NavigatorAction()

}
