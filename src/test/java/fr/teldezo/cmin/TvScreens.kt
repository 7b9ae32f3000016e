package fr.teldezo.cmin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.views.home.MainActivity
import fr.teldezo.cmin.ui.views.home.MainFragment
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts a TV screen as the system would and returns its only fragment of type F. */
inline fun <reified F : Fragment> startScreen(activity: Class<out FragmentActivity>, intent: Intent? = null): F =
    Robolectric.buildActivity(activity, intent).setup().get()
        .supportFragmentManager.fragments.filterIsInstance<F>().single()

/** Opens the screen this intent names (asserting it is [activity]) and returns its fragment. */
inline fun <reified F : Fragment> Intent?.opens(activity: Class<out FragmentActivity>): F {
    assertEquals(activity.name, this?.component?.className)
    return startScreen(activity, this)
}

/** Waits for the screen to start the update screen (the stand-in answered 415), passing over any other. */
fun Fragment.startsUpdateScreen() {
    val activity = shadowOf(requireActivity())
    var started = false
    assertTrue("update screen started", waitFor {
        started = started || activity.nextStartedActivity?.component?.className == UpdateTVActivity::class.java.name
        started
    })
}

/** Starts the TV launcher and waits for its home rows. */
fun tvHome(): MainFragment = startScreen<MainFragment>(MainActivity::class.java).also { it.shownRows(5) }

/** The list rows a rows screen holds, in order. */
fun ObjectAdapter?.listRows(): List<ListRow> =
    if (this == null) emptyList() else (0 until size()).map { get(it) }.filterIsInstance<ListRow>()

/** The rows once they are in (at least [count] of them). */
fun rowsOf(count: Int = 1, adapter: () -> ObjectAdapter?): List<ListRow> {
    assertTrue("rows in", waitFor { adapter().listRows().size >= count })
    return adapter().listRows()
}

/** The rows of a browse screen once they are in and its first card is on screen. */
fun BrowseSupportFragment.shownRows(count: Int): List<ListRow> = rowsOf(count) { adapter }.also {
    assertTrue("first card shown", waitFor {
        (rowsSupportFragment?.getRowViewHolder(0) as? ListRowPresenter.ViewHolder)?.gridView?.getChildAt(0)?.isShown == true
    })
}

fun ListRow.items(): List<Any> = (0 until adapter.size()).map { adapter.get(it) }

/** What each card of the row shows as its title: the row's own presenter binds it into a card. */
fun ListRow.cardTitles(fragment: Fragment): List<String> = items().map { item ->
    val presenter = adapter.getPresenter(item)
    val holder = presenter.onCreateViewHolder(FrameLayout(fragment.requireContext()))
    presenter.onBindViewHolder(holder, item)
    shownTitle(holder.view).also { presenter.onUnbindViewHolder(holder) }
}

private fun shownTitle(card: View): String =
    if (card is BaseMediaCardView) card.title.text.toString() else texts(card).firstOrNull().orEmpty()

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Moves the selection to the item of the row, as the remote's arrows would, then presses OK on it
 * when [click] is set; returns the activity the screen then starts, if any.
 */
fun RowsSupportFragment.select(row: Int, item: Int, click: Boolean = true): Intent? {
    var done = false
    setSelectedPosition(row, false, ListRowPresenter.SelectItemViewHolderTask(item).apply {
        itemTask = object : Presenter.ViewHolderTask() {
            override fun run(holder: Presenter.ViewHolder) {
                assertTrue("card shown", holder.view.isShown)
                if (click) holder.view.performClick()
                done = true
            }
        }
    })
    assertTrue("item $item of row $row reached", waitFor { done })
    return shadowOf(requireActivity()).nextStartedActivity
}

/** Selects and clicks the first card of the row whose header is [header] that matches [which]. */
fun RowsSupportFragment.click(header: String, which: (Any) -> Boolean): Intent? {
    val rows = adapter.listRows()
    val row = rows.indexOfFirst { it.headerItem?.name == header }
    assertTrue("row $header in ${rows.map { it.headerItem?.name }}", row >= 0)
    val item = rows[row].items().indexOfFirst(which)
    assertTrue("card in row $header", item >= 0)
    return select((0 until adapter.size()).map { adapter.get(it) }.indexOf(rows[row]), item)
}
