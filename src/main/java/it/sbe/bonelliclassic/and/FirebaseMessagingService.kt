/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages are only logged, while each
 * refreshed registration token is posted to the backend through CallAPI with the reply ignored.
 */
package it.sbe.bonelliclassic.and

import android.util.Log

import com.google.firebase.messaging.RemoteMessage

import it.libero.rest.CallAPI
import it.libero.rest.ResponseInterface

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom())

        // Check if message contains a data payload.
        if (remoteMessage.getData().isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData())

            // handleNow only writes a log line, so a data payload has no further effect here.
            handleNow()
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification()!!.getBody())
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        // Firebase calls this whenever it issues a new token, so the backend is sent each
        // replacement.
        sendRegistrationToServer(token)
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
        // A null token sends nothing; both callbacks are empty, so a failed post is neither
        // retried nor reported.
        if (token != null) CallAPI.getInstance().postPushSubscribeToken(this, token, object : ResponseInterface<String> {
            override fun onResponseLoaded(t: String?) {}
            override fun onResponseFailed(message: String?) {}
        })
    }

    companion object {
        private const val TAG = "FirebaseMessagingService"
    }
}
