package fr.teldezo.cminchartres.content

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for Google Play services, which the test host lacks: the device's push token is known.
 */
@Implements(FirebaseInstanceId::class)
class PlayServicesToken {
    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = Tasks.forResult(object : InstanceIdResult {
        override fun getId() = "device"
        override fun getToken() = "push-token-of-the-device"
    })
}
