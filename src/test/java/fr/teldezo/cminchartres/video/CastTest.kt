/*
 * Builds MainActivity where Google Play services are absent and checks that casting stays off. A
 * live video must still get its two sources, and the toolbar must have no cast menu item. The
 * manifest must also name a cast options provider whose expanded controller is an activity the
 * manifest declares.
 */
package fr.teldezo.cminchartres.video

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.cast.framework.OptionsProvider
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.base.view.interstitial.interstitialModule
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.mediaplayer.ExpandedControlsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun withoutPlayServicesARunningLivePlaysWithoutTheCastMenu() {
        // MainActivity turns casting on only when Google Play services are there; they are not here.
        loadKoinModules(interstitialModule) // as the splash screen does before MainActivity
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(!app.castEnabled)

        val live = repository.fetchVideoById(101).await()
        // videoActivityIntent is given the fetched video itself, not its id.
        val activity = openVideo(app.videoActivityIntent(live))

        activity.waitForSources(2)
        assertNull(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.media_route_menu_item))

        // The cast framework finds its options through the manifest; they open the expanded controls.
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        // The meta-data value is a class name. newInstance needs an accessible no-argument
        // constructor and throws without one.
        val provider = Class.forName(meta.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!)
            .newInstance() as OptionsProvider
        val expanded = provider.getCastOptions(app).castMediaOptions!!.expandedControllerActivityClassName
        // getActivityInfo throws NameNotFoundException when the manifest does not declare that
        // activity, so this also proves the declaration.
        assertEquals(ExpandedControlsActivity::class.java.name, app.packageManager.getActivityInfo(ComponentName(app, expanded), 0).name)
    }
}
