/*
 * Stand-in for the BottomNavigator library (com.prirovio.bottomnavigator), written for this
 * project. It carries only the members the app calls: BottomNavigator.onCreate(...), switchTab,
 * pop, addFragment, currentFragment and infoStream. The NavigatorAction classes it emits live in
 * src/main/java/com/prirovio/bottomnavigator/NavigatorAction.kt.
 *
 * Behaviour: one fragment stack per tab, all inside one container. The top fragment of the current
 * tab is attached; every other fragment the navigator owns is detached (instance and saved view
 * state kept, view destroyed), so only one screen is alive at a time. Selecting an item of the
 * BottomNavigationView switches tab, switchTab selects the item. The stacks (fragment tags) are
 * saved through the activity's SavedStateRegistry, so a recreated activity finds its tabs again
 * among the fragments its FragmentManager restored.
 */
package com.prirovio.bottomnavigator

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BottomNavigator private constructor(
    private val activity: FragmentActivity,
    private val rootFragmentsFactory: Map<Int, () -> Fragment>,
    @IdRes private val defaultTab: Int,
    @IdRes private val fragmentContainer: Int,
    private val bottomNavigationView: BottomNavigationView
) {

    companion object {
        private const val NO_TAB = 0
        private const val STATE_KEY = "com.prirovio.bottomnavigator.BottomNavigator"
        private const val KEY_CURRENT_TAB = "currentTab"
        private const val KEY_NEXT_TAG_ID = "nextTagId"
        private const val KEY_TABS = "tabs"
        private const val KEY_STACK_PREFIX = "stack:"
        private const val TAG_PREFIX = "bottomnavigator:"

        /**
         * Builds the navigator for [activity] and shows [defaultTab] (or, when the activity is
         * recreated, the tab and stacks it had). Call it from Activity.onCreate after
         * super.onCreate. [rootFragmentsFactory] maps each menu item id of [bottomNavigationView]
         * to a factory for that tab's root fragment; fragments go into [fragmentContainer].
         */
        @JvmStatic
        fun onCreate(
            activity: FragmentActivity,
            rootFragmentsFactory: Map<Int, () -> Fragment>,
            @IdRes defaultTab: Int,
            @IdRes fragmentContainer: Int,
            bottomNavigationView: BottomNavigationView
        ): BottomNavigator {
            require(rootFragmentsFactory.containsKey(defaultTab)) {
                "The default tab has no root fragment factory"
            }
            return BottomNavigator(
                activity, rootFragmentsFactory, defaultTab, fragmentContainer, bottomNavigationView
            ).also { it.bind() }
        }
    }

    /** Fragment tags per tab, bottom first. */
    private val stacks = LinkedHashMap<Int, ArrayList<String>>()

    /**
     * Fragments added by this instance, by tag, so they can be found before their (asynchronous)
     * add transaction has run.
     */
    private val addedHere = HashMap<String, Fragment>()
    private var currentTab = NO_TAB
    private var selectingItem = false
    private var nextTagId = 0
    private val actions = PublishSubject.create<NavigatorAction>()

    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /** Every navigation change: NewFragmentAdded, FragmentRemoved, TabSwitched. */
    fun infoStream(): Observable<NavigatorAction> = actions.hide()

    /** The fragment on top of the current tab's stack, or null before any is shown. */
    fun currentFragment(): Fragment? = stacks[currentTab]?.lastOrNull()?.let { findFragment(it) }

    /**
     * Shows [tab]: the current tab's top fragment is detached and the top of [tab]'s stack is
     * attached, its root being created on first visit. The matching bottom navigation item is
     * selected. Switching to the tab already shown does nothing.
     */
    fun switchTab(@IdRes tab: Int) {
        require(rootFragmentsFactory.containsKey(tab)) { "No root fragment factory for tab $tab" }
        val previousTab = currentTab
        if (tab == previousTab && currentFragment() != null) {
            syncSelection()
            return
        }
        val transaction = fragmentManager.beginTransaction()
        if (previousTab != tab) {
            currentFragment()?.let { transaction.detach(it) }
        }
        currentTab = tab
        val stack = stacks.getOrPut(tab) { ArrayList() }
        // Drops tags whose fragment is gone (should not happen), keeping the deepest one alive.
        while (stack.isNotEmpty() && findFragment(stack.last()) == null) {
            stack.removeAt(stack.lastIndex)
        }
        val top = stack.lastOrNull()?.let { findFragment(it) }
        if (top == null) {
            addOnTop(transaction, tab, rootFragmentsFactory.getValue(tab).invoke())
        } else {
            transaction.attach(top)
        }
        commit(transaction)
        syncSelection()
        if (previousTab != NO_TAB && previousTab != tab) {
            actions.onNext(NavigatorAction.TabSwitched(tab, previousTab))
        }
    }

    /** Puts [fragment] on top of the current tab's stack and shows it. */
    fun addFragment(fragment: Fragment) {
        if (currentTab == NO_TAB) switchTab(defaultTab)
        val transaction = fragmentManager.beginTransaction()
        currentFragment()?.let { transaction.detach(it) }
        addOnTop(transaction, currentTab, fragment)
        commit(transaction)
        actions.onNext(NavigatorAction.NewFragmentAdded(fragment))
    }

    /**
     * Removes the top fragment of the current tab and shows the one below it. Returns false, and
     * changes nothing, when only the tab's root is left.
     */
    fun pop(): Boolean {
        val stack = stacks[currentTab] ?: return false
        if (stack.size <= 1) return false
        val removedTag = stack.removeAt(stack.lastIndex)
        val removed = findFragment(removedTag)
        addedHere.remove(removedTag)
        val transaction = fragmentManager.beginTransaction()
        removed?.let { transaction.remove(it) }
        while (stack.size > 1 && findFragment(stack.last()) == null) {
            stack.removeAt(stack.lastIndex)
        }
        var shown = findFragment(stack.last())
        if (shown == null) {
            stack.clear()
            shown = rootFragmentsFactory.getValue(currentTab).invoke()
            addOnTop(transaction, currentTab, shown)
        } else {
            transaction.attach(shown)
        }
        commit(transaction)
        actions.onNext(
            NavigatorAction.FragmentRemoved(removed?.javaClass?.name, shown.javaClass.name)
        )
        return true
    }

    private fun bind() {
        val registry = activity.savedStateRegistry
        val restored = registry.consumeRestoredStateForKey(STATE_KEY)
        registry.unregisterSavedStateProvider(STATE_KEY)
        registry.registerSavedStateProvider(STATE_KEY) { saveState() }
        if (restored != null) restoreState(restored)
        removeOrphans()

        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when {
                // The navigator itself is selecting the item of the tab it already switched to.
                selectingItem -> true
                rootFragmentsFactory.containsKey(item.itemId) -> {
                    switchTab(item.itemId)
                    true
                }
                else -> false
            }
        }

        val tab = if (rootFragmentsFactory.containsKey(currentTab)) currentTab else defaultTab
        if (tab != currentTab) currentTab = NO_TAB
        switchTab(tab)
    }

    private fun addOnTop(transaction: FragmentTransaction, tab: Int, fragment: Fragment) {
        val tag = "$TAG_PREFIX$tab:${nextTagId++}"
        transaction.add(fragmentContainer, fragment, tag)
        stacks.getOrPut(tab) { ArrayList() }.add(tag)
        addedHere[tag] = fragment
    }

    private fun findFragment(tag: String): Fragment? =
        addedHere[tag] ?: fragmentManager.findFragmentByTag(tag)

    private fun commit(transaction: FragmentTransaction) {
        if (fragmentManager.isDestroyed) return
        if (fragmentManager.isStateSaved) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    /** Selects the current tab's item; the item listener ignores this selection. */
    private fun syncSelection() {
        if (selectingItem || bottomNavigationView.selectedItemId == currentTab) return
        selectingItem = true
        try {
            bottomNavigationView.selectedItemId = currentTab
        } finally {
            selectingItem = false
        }
    }

    private fun saveState(): Bundle = Bundle().apply {
        putInt(KEY_CURRENT_TAB, currentTab)
        putInt(KEY_NEXT_TAG_ID, nextTagId)
        putIntArray(KEY_TABS, stacks.keys.toIntArray())
        stacks.forEach { (tab, stack) -> putStringArrayList(KEY_STACK_PREFIX + tab, ArrayList(stack)) }
    }

    private fun restoreState(state: Bundle) {
        nextTagId = state.getInt(KEY_NEXT_TAG_ID)
        state.getIntArray(KEY_TABS)?.forEach { tab ->
            if (rootFragmentsFactory.containsKey(tab)) {
                val stack = state.getStringArrayList(KEY_STACK_PREFIX + tab).orEmpty()
                    .filterTo(ArrayList()) { fragmentManager.findFragmentByTag(it) != null }
                stacks[tab] = stack
            }
        }
        currentTab = state.getInt(KEY_CURRENT_TAB, NO_TAB)
    }

    /** Removes fragments carrying this navigator's tags that no stack refers to any more. */
    private fun removeOrphans() {
        val known = stacks.values.flatten().toSet()
        val orphans = fragmentManager.fragments.filter { fragment ->
            fragment.tag?.startsWith(TAG_PREFIX) == true && fragment.tag !in known
        }
        if (orphans.isNotEmpty()) {
            val transaction = fragmentManager.beginTransaction()
            orphans.forEach { transaction.remove(it) }
            commit(transaction)
        }
    }
}
