/*
 * Sets up the app process: it picks the Koin module from the device type, and on non-TV devices it
 * starts Firebase messaging and sends the Firebase instance ID token to the video repository. The
 * token goes into postToken, and the subscription on postToken posts it through the repository. TV
 * devices load only tvModule and never subscribe to postToken.
 */
package fr.teldezo.base

import android.app.Application
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.threetenabp.AndroidThreeTen
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.di.appModule
import fr.teldezo.base.di.tvModule
import fr.teldezo.base.remote.DeviceType
import fr.teldezo.base.remote.DeviceTypeUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class CMINApplication : Application() {

    private var disposable : Disposable? = null

    /**
     * PublishSubject replays nothing, so a token emitted before the subscription in onCreate is
     * lost.
     */
    val postToken: PublishSubject<String> = PublishSubject.create<String>()

    var castEnabled = false

    /**
     * This is resolved lazily from Koin, so it must not be read before startKoin has run.
     */
    private val videoRepository: VideoRepository by inject()

    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)

        // Start Koin
        when (DeviceTypeUtils.getDeviceType(applicationContext)) {
            DeviceType.TV -> {
                Timber.d("Running on a TV Device")
                startKoin {
                    androidContext(this@CMINApplication)
                    modules(tvModule)
                }
            }
            else -> {
                Timber.d("Running on a non-TV Device")
                startKoin {
                    androidContext(this@CMINApplication)
                    modules(appModule)
                }
                // Firebase's init provider has already run on a device; hosts that start no
                // providers (Robolectric) get the default app here.
                FirebaseApp.initializeApp(this)
                FirebaseMessaging.getInstance().setAutoInitEnabled(true)
                // distinct drops repeated tokens. Each post becomes true or false, because
                // onErrorReturn turns a failed post into false instead of ending the stream.
                disposable =
                postToken
                    .distinct()
                    .flatMapSingle { token ->
                        videoRepository
                            .postFirebaseToken(token)
                            .map { true }
                            .onErrorReturn { false }
                    }
                    .onErrorReturn { false }
                    .subscribe {
                        // Whether the post worked or not, the first result disposes the
                        // subscription, so later tokens are not posted.
                        disposable?.dispose()
                    }
                // This is registered after the subscription exists, so the token it emits reaches
                // the pipeline.
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(OnCompleteListener { task ->
                        if (!task.isSuccessful) return@OnCompleteListener
                        // Get new Instance ID token
                        val token = task.result?.token
                        token?.let {postToken.onNext(it)}
                    })
            }
        }
    }

}
