package fr.teldezo.cminchartres.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The activity the manifest declares as the phone launcher (MAIN / LAUNCHER). */
fun launcherIntent(): Intent {
    val app = RuntimeEnvironment.getApplication()
    val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
    return main.setClassName(info.packageName, info.name)
}

/** Starts the launcher activity as the user does (with a push `link` when given). */
fun startLauncher(link: String? = null): Activity {
    val intent = launcherIntent().apply { link?.let { putExtra("link", it) } }
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Runs the main looper until [activity] starts another one, and returns that intent. */
fun nextStarted(activity: Activity): Intent {
    assertTrue("${activity.javaClass.simpleName} started nothing",
        waitFor { shadowOf(activity).peekNextStartedActivity() != null })
    return shadowOf(activity).nextStartedActivity
}

/** Launcher -> the MainActivity it opens, built and shown. */
fun startMainActivity(link: String? = null): MainActivity {
    val next = nextStarted(startLauncher(link))
    assertEquals(MainActivity::class.java.name, next.component?.className)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}

/** The texts the user sees under [root], in view-tree order. */
fun visibleTexts(root: View): List<String> = mutableListOf<String>().also { collectTexts(root, it) }

private fun collectTexts(view: View, into: MutableList<String>) {
    if (!view.isShown) return
    if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
    if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
}

fun Activity.texts(): List<String> = visibleTexts(window.decorView)

/** Waits until some shown text contains [text]; says whether it did. */
fun Activity.waitForText(text: String): Boolean = waitFor { texts().any { it.contains(text) } }

/**
 * Taps what the user taps to open the item showing [text]: the nearest view with a click listener
 * in the item, looking from the text's view outwards.
 */
fun Activity.tapText(text: String) {
    val label = findViews(window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
        .firstOrNull() ?: throw AssertionError("No \"$text\" on screen: ${texts()}")
    var scope: View? = label
    while (scope != null) {
        findViews(scope) { it.isShown && it.hasOnClickListeners() }.firstOrNull()?.let {
            it.performClick()
            return
        }
        scope = scope.parent as? View
    }
    throw AssertionError("Nothing to tap around \"$text\"")
}

fun findViews(root: View, predicate: (View) -> Boolean): List<View> {
    val found = mutableListOf<View>()
    fun walk(view: View) {
        if (predicate(view)) found += view
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    return found
}
