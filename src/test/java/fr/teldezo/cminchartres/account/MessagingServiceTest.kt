/*
 * Drives MessagingService's Firebase callbacks by hand on a Robolectric-built service. A received
 * message must leave exactly one notification, and tapping it must route through MainActivity to
 * the video named in the link. A new token must reach the server, which the test sees through the
 * request log printed to System.out. start() runs startApp() before each test, and the service is
 * built lazily, so it is created only after that setup.
 */
package fr.teldezo.cminchartres.account

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.notification.MessagingService
import fr.teldezo.cminchartres.views.video.VideoActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Job 30: push notifications, handed to MessagingService as the system would. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        startApp()
    }

    /**
     * Lazy, so the service is created on first use inside a test, after start(). JUnit makes a new
     * test instance per test, so each test gets a fresh service.
     */
    private val service by lazy { Robolectric.buildService(MessagingService::class.java).create().get() }

    @Test
    fun aMessageWithALinkPostsANotificationWhoseTapOpensThatScreen() {
        // A first message, replaced before it is tapped: the tap opens the second one's link.
        service.onMessageReceived(RemoteMessage.Builder("to").addData("link", "https://www.broadcaster.example/fr/videos/202-le-resume-du-derby").build())
        // The second message carries a title and body as data, and the assertions below read them
        // back from the notification extras.
        service.onMessageReceived(
            RemoteMessage.Builder("to")
                .addData("link", "https://www.broadcaster.example/fr/videos/201-le-journal-du-jeudi")
                .addData("title", "Nouvelle vidéo")
                .addData("body", "Le journal du jeudi")
                .build()
        )

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails both when nothing was posted and when the first message's notification is
        // still there beside the second one.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Nouvelle vidéo", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Le journal du jeudi", notification.extras.getString(Notification.EXTRA_TEXT))

        // savedIntent is the Intent wrapped in the PendingIntent. The tap targets MainActivity,
        // not VideoActivity, so the link is resolved when MainActivity starts.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // setup() runs create, start and resume, and the test expects MainActivity to start
        // VideoActivity during those steps.
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val video = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        // 201 is the leading number of the second link's last path segment. Seeing 202 would mean
        // the replaced first message still decided the tap.
        assertEquals(201, video.extras?.get("videoID"))
    }

    @Test
    fun aNewTokenIsPostedToTheServer() {
        // The stand-in logs each request it answers when stub.log is set.
        val posted = "POST /api/push-notifications/token -> 201"
        // The log is collected in memory so the test can search it for the expected request line.
        val log = ByteArrayOutputStream()
        val out = System.out
        System.setProperty("stub.log", "true")
        // Autoflush is on, so each printed line reaches the buffer at once and waitFor can see it.
        System.setOut(PrintStream(log, true))
        try {
            // Lets requests started during startApp() finish, so the next assertion proves no
            // token was posted before onNewToken is called.
            pause(1000)
            assertFalse(posted in log.toString())
            service.onNewToken("fcm-token-1")
            // The post is asynchronous, so the log is polled rather than read once.
            assertTrue(waitFor { posted in log.toString() })
        } finally {
            // Restoring in finally keeps later tests from printing into this buffer or logging
            // requests, even when an assertion fails.
            System.setOut(out)
            System.clearProperty("stub.log")
        }
    }
}
