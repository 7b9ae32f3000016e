package fr.teldezo.cminchartres.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fr.teldezo.await
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.inscription_connection.InscriptionConnectionActivity
import fr.teldezo.cminchartres.views.splashscreen.SplashScreenActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

const val DEMO_EMAIL = "demo@example.org"
const val DEMO_PASSWORD = "demo1234"

val repository: VideoRepository get() = KoinContextHandler.get().get()

/**
 * Starts the app as a user does: the launcher screen loads the app's modules, the configuration
 * and the translations, then asks for the main screen, whose intent is returned.
 */
fun startApp(link: String? = null): Intent {
    val splash = Robolectric.buildActivity(
        SplashScreenActivity::class.java,
        Intent().apply { link?.let { putExtra("link", it) } }
    ).setup().get()
    assertTrue(waitFor { shadowOf(splash).peekNextStartedActivity() != null })
    return shadowOf(splash).nextStartedActivity
}

/** The demo user logged in, as the login screen leaves it: token and profile stored. */
fun logInDemo() {
    repository.connect(OauthCommand(DEMO_EMAIL, DEMO_PASSWORD)).await()
    repository.getProfile().await()
}

/** The login screen as "my videos" opens it: a result is expected, no contact screen after. */
fun loginScreen(): InscriptionConnectionActivity = Robolectric.buildActivity(
    InscriptionConnectionActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), InscriptionConnectionActivity::class.java)
        .putExtra(InscriptionConnectionActivity.ARG_DISPLAYED_CONTACT_AFTER_CONNECTION, false)
).setup().get()

/** Clicks a view of the activity and starts, as the system would, the activity it asked for. */
inline fun <reified T : Activity> Activity.open(id: Int): T = openScreen<T>(id).get()

/** As open, but gives the started screen's controller, which can recreate it as a rotation does. */
inline fun <reified T : Activity> Activity.openScreen(id: Int): ActivityController<T> {
    findViewById<View>(id).performClick()
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(T::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup()
}

/** Runs the main looper for a while, as a user pauses (the forms clear a field's error 300 ms after typing in it). */
fun pause(millis: Long = 400) {
    val end = System.currentTimeMillis() + millis
    waitFor { System.currentTimeMillis() >= end }
}

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/** Waits for the app's alert dialog (dialog_alert) titled so, and returns it. */
fun awaitDialog(title: String): Dialog {
    assertTrue("no dialog titled $title", waitFor {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.title)?.text == title
    })
    return ShadowDialog.getLatestDialog()
}

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Dialog.clickOk() {
    findViewById<View>(R.id.ok).performClick()
    waitFor { true }
}

/** The class name of the next activity the activity started. */
fun Activity.nextStarted(): String? = shadowOf(this).nextStartedActivity?.component?.className

/** Texts of the shown TextViews under a view, in layout order. */
fun View.shownTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}
