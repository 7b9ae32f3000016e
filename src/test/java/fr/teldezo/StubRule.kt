package fr.teldezo

import android.os.Looper
import fr.teldezo.dictionarymanager.AppDb
import fr.teldezo.stub.ApiStubServer
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Path

/**
 * Starts the API stand-in and points the app's base URL at it; stops both and Koin afterwards.
 */
class StubRule(private val dataFile: Path? = null) : ExternalResource() {
    lateinit var stub: ApiStubServer

    override fun before() {
        // The dictionary's database is a process-wide singleton: each test starts, as a fresh
        // install does, with no downloaded translations.
        AppDb.getInstance(RuntimeEnvironment.getApplication()).dictionaryDao.deleteAll()
        stub = if (dataFile == null) ApiStubServer.start(0) else ApiStubServer.start(0, dataFile)
        System.setProperty("api.base.url", stub.baseUrl())
    }

    /** Starts the stand-in again on the same port with [outdatedAppData]: from now on it answers 415. */
    fun outdateApp() {
        val port = stub.port()
        stub.stop()
        stub = ApiStubServer.start(port, outdatedAppData())
    }

    override fun after() {
        // MainActivity counts a screen 300 ms after each navigation, off the main thread: let the
        // last count land before Koin stops, so that it can't reach the next test's graph.
        Thread.sleep(400)
        stopKoin()
        stub.stop()
        System.clearProperty("api.base.url")
    }
}

/** A copy of the stand-in's data file, edited. */
fun dataFile(edit: (String) -> String): Path = Files.createTempFile("data", ".json").also {
    Files.writeString(it, edit(Files.readString(Path.of("stubs/api/data.json"))))
}

/** The stand-in's data with a minimum app version above this app's: it answers 415. */
fun outdatedAppData(): Path = dataFile { it.replace("\"min_app_version\": \"4.0.0\"", "\"min_app_version\": \"9.0.0\"") }

/**
 * Runs the main looper, as the app's own thread would, until the condition holds or ten seconds
 * have passed; says whether it holds.
 */
fun waitFor(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return condition()
}

/**
 * Subscribes and waits until the Single, which delivers on the main thread, ends.
 */
private fun <T> Single<T>.drive(): TestObserver<T> =
    test().also { observer -> waitFor { observer.valueCount() + observer.errorCount() > 0 } }

fun <T> Single<T>.await(): T = drive().assertNoErrors().values().single()

fun <T> Single<T>.awaitError(): Throwable = drive().errors().single()
