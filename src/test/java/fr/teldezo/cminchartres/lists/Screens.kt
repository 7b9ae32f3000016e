package fr.teldezo.cminchartres.lists

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.splashscreen.SplashScreenActivity
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import fr.teldezo.waitFor
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * Opens the app as a user does: the launcher screen loads the configuration and translations, then
 * the main screen it starts is shown.
 */
fun startApp(link: String? = null): MainActivity {
    val splash = Robolectric.buildActivity(
        SplashScreenActivity::class.java,
        Intent().apply { link?.let { putExtra("link", it) } }
    ).setup().get()
    assertTrue(waitFor { shadowOf(splash).peekNextStartedActivity() != null })
    return open(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
}

/** Shows the screen an intent (one the app started) asks for. */
fun <T : Activity> open(type: Class<T>, intent: Intent): T {
    assertTrue("expected $type, got ${intent.component}", intent.component?.className == type.name)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The shown texts of a view tree, in layout order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun View.showsText(text: String) = texts().any { it.contains(text) }

/** Taps the shown text: the click goes to the nearest view, the text's or a parent, that takes clicks. */
fun View.tap(text: String) {
    var view: View? = find { it is TextView && it.isShown && it.text.toString().trim() == text }
    assertTrue("no \"$text\" among ${texts()}", view != null)
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    assertTrue("\"$text\" takes no click", view != null)
    view!!.performClick()
}

fun View.find(predicate: (View) -> Boolean): View? {
    if (predicate(this)) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(predicate)?.let { return it }
    return null
}

/** The screen on top of the main screen's current tab. */
val MainActivity.screen: Fragment? get() = navigator.currentFragment()

/** Waits for the screen on top to be of the given type and to show its view. */
inline fun <reified T : Fragment> MainActivity.awaitScreen(): T {
    assertTrue("expected ${T::class.simpleName}, got $screen", waitFor { (screen as? T)?.view != null })
    return screen as T
}

/** The replay tab, showing its tab at index (0 is "all channels", then one per channel). */
fun MainActivity.replayTab(index: Int): FragmentViewPager {
    findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.replay
    val pager = awaitScreen<FragmentViewPager>()
    val tabs = pager.requireView().findViewById<TabLayout>(R.id.tabLayout)
    assertTrue(awaitUntil { tabs.tabCount == 4 })
    tabs.getTabAt(index)!!.select()
    return pager
}

/** The view of the page the tabs show. */
val FragmentViewPager.page: View
    get() {
        val pages = requireView().findViewById<ViewPager2>(R.id.viewPager)
        val page = { childFragmentManager.findFragmentByTag("f${pages.currentItem}")?.view }
        assertTrue("no page shown", awaitUntil { page() != null })
        return page()!!
    }

/** Lets the main thread run what is due in the next 50 ms (layouts, posted work). */
fun settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

/** Waits, letting time pass on the main thread too, until the condition holds (10 s at most). */
fun awaitUntil(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        settle()
        Thread.sleep(5)
    }
    settle()
    return condition()
}

/** Whether a shown text reads exactly this (spaces around aside). */
fun View.showsExactly(text: String) = texts().any { it.trim() == text }

/** Scrolls the list, and the rows it shows, as a user would until the text is on screen. */
fun RecyclerView.reveal(text: String): Boolean {
    for (i in 0 until (adapter?.itemCount ?: 0)) {
        if (showsExactly(text)) return true
        scrollToPosition(i)
        settle()
        for (row in descendants().filterIsInstance<RecyclerView>()) {
            for (j in 0 until (row.adapter?.itemCount ?: 0)) {
                if (showsExactly(text)) return true
                row.scrollToPosition(j)
                settle()
            }
        }
    }
    return showsExactly(text)
}

/** Brings the list's last item on screen, then drags the list upwards as a finger does. */
fun RecyclerView.swipeAtTheEnd() {
    scrollToPosition(adapter!!.itemCount - 1)
    settle()
    val x = width / 2f
    val from = height * 0.8f
    val to = height * 0.2f
    val start = SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float, at: Long) =
        MotionEvent.obtain(start, start + at, action, x, y, 0).also { dispatchTouchEvent(it); it.recycle() }
    touch(MotionEvent.ACTION_DOWN, from, 0)
    for (step in 1..10) touch(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, step * 10L)
    touch(MotionEvent.ACTION_UP, to, 110)
    settle()
}

/** How many of the list's items show exactly this text, each brought on screen in turn. */
fun RecyclerView.countItems(text: String): Int = (0 until (adapter?.itemCount ?: 0)).count {
    scrollToPosition(it)
    settle()
    findViewHolderForAdapterPosition(it)?.itemView?.showsExactly(text) == true
}

/** Reveals the text in the view's first list, saying what it shows when the text is not there. */
fun View.mustReveal(text: String) {
    val list = this as? RecyclerView ?: descendants().filterIsInstance<RecyclerView>().first()
    assertTrue("no \"$text\" among ${texts()}", awaitUntil { list.reveal(text) })
}

fun View.descendants(): List<View> =
    if (this is ViewGroup) (0 until childCount).flatMap { listOf(getChildAt(it)) + getChildAt(it).descendants() } else emptyList()

/** Taps "see all" in the header of the row with this title. */
fun View.tapSeeAll(rowTitle: String) {
    val title = find { it.id == R.id.row_title && (it as TextView).text.toString() == rowTitle }
    assertTrue("no row \"$rowTitle\" among ${texts()}", title != null)
    (title!!.parent as View).findViewById<View>(R.id.row_see_all).performClick()
}

/** The next screen the activity started of the given type (others started meanwhile are passed over). */
fun Activity.started(type: Class<out Activity>): Intent {
    val shadow = shadowOf(this)
    var intent: Intent? = null
    awaitUntil {
        while (intent == null) intent = (shadow.nextStartedActivity ?: break).takeIf { it.component?.className == type.name }
        intent != null
    }
    assertTrue("$type was not started", intent != null)
    return intent!!
}

/**
 * The stand-in's data with [count] more videos like video [model], each [step] days older than the
 * one before from [firstDay] days ago (negative: in the future), titled "[title] n", ids from 900.
 */
fun dataWith(model: Int, count: Int, title: String, firstDay: Int, step: Int): Path {
    val data = JsonParser.parseString(String(Files.readAllBytes(Path.of("stubs/api/data.json")))).asJsonObject
    val videos = data.getAsJsonArray("videos")
    val source = videos.map { it.asJsonObject }.first { it.get("id").asInt == model }
    for (n in 1..count) {
        val day = firstDay + (n - 1) * step
        videos.add(source.deepCopy().apply {
            addProperty("id", 900 + n)
            addProperty("title", "$title $n")
            addProperty("event_date", if (day >= 0) "now-${day}d" else "now+${-day}d")
        })
    }
    return Files.createTempFile("data", ".json").also { Files.write(it, data.toString().toByteArray()) }
}
