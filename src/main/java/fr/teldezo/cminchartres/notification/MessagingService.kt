package fr.teldezo.cminchartres.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fr.teldezo.base.CMINApplication
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R

class MessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        (application as CMINApplication).postToken.onNext(token)
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        super.onMessageReceived(msg)

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The link is passed on as-is, so MainActivity receives null when the data payload has no
        // "link" key.
        intent.putExtra(LINK, msg.data[LINK])

        // Request code 0 means every message reuses the same PendingIntent slot; FLAG_UPDATE_CURRENT
        // puts this message's link into it, FLAG_ONE_SHOT lets it be fired only once, and
        // FLAG_IMMUTABLE is the mutability that newer platforms require to be stated.
        val pendingIntent =
            PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationBuilder =
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(msg.notification?.title ?: msg.data[TITLE])
                .setContentText(msg.notification?.body ?: msg.data[BODY])
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_ic_notifiction)

        val notificationManager = NotificationManagerCompat.from(applicationContext)

        // check if its on Oreo or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing ID does nothing, so repeating this on every
            // message is harmless.
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed ID 0 makes each new message replace the one before instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }


    companion object {
        const val LINK = "link"
        const val TITLE = "title"
        const val BODY = "body"
        const val IMAGE = "image"

        const val CHANNEL_ID = "general"
        const val CHANNEL_NAME = "all"
    }

}
