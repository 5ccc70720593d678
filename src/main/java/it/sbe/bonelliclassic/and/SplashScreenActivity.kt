/*
 * Shows the splash layout at launch, warns with a stage toast when the environment is not "1",
 * asks the backend for device status, and handles the notification permission before moving on.
 * Whenever notifications are allowed, the FCM registration token is fetched and posted to the
 * backend. Every path through askNotificationEnabledPopup, including a denied permission, ends in
 * openMainActivity. That method opens HomeActivity or LandingActivity one second later and
 * finishes the splash.
 */
package it.sbe.bonelliclassic.and

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

import it.libero.cache.AppSettings
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.device_status.DataDeviceStatus
import it.sbe.bonelliclassic.and.databinding.ActivitySplashBinding
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.edicola.views.login.LandingActivity

class SplashScreenActivity : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding // inject view on kotlin


    private val TAG = "SplashScreenActivity"

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * activity reaches STARTED. The next screen opens whether or not the permission is granted.
     */
    private val pushPermissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        // Handle the result of the permission request here
        if (isGranted) {
            // Permission granted
            firebaseInstance()
            Log.i(TAG, "onActivityResult: PUSH NOTIFICATIONS PERMISSION GRANTED")
        } else {
            // Permission denied
            Log.i(TAG, "onActivityResult: PUSH NOTIFICATIONS PERMISSION DENIED")
        }

        // Move on to the next screen
        openMainActivity()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_LAYOUT_NO_LIMITS lets the splash layout extend beyond the screen decor, such as
        // under the status bar.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        binding = ActivitySplashBinding.inflate(layoutInflater) // hold all view (xml file between <layout> tag)
        setContentView(binding.getRoot())

        // Any environment string other than "1" shows the stage toast.
        if (!Params.getInstance().getEnvironment().equals("1")) {
            Toast.makeText(
                this,
                "Sei in ambiente di STAGE",
                Toast.LENGTH_LONG
            ).show()
        }

        // Lock portrait orientation on phones
        if (!Params.getInstance().isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }


        Params.getInstance().setDisplayDisclaimer(true)

        // The device status reply is ignored and a failure is only printed, so this call never
        // changes navigation or waits before it.
        CallAPI.getInstance().getDeviceStatus(this, object : ResponseInterface<DataDeviceStatus> {
            override fun onResponseLoaded(deviceStatus: DataDeviceStatus) {
                // Do nothing
            }

            override fun onResponseFailed(message: String) {
                print(message)
            }
        })


        askNotificationEnabledPopup()
    }


    private fun askNotificationEnabledPopup() {
        // POST_NOTIFICATIONS is a runtime permission only above S_V2. On older versions the FCM
        // token is fetched without asking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            // With the permission already held there is no prompt: the token fetch starts and
            // navigation is scheduled at once.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                firebaseInstance()
                // Permission is already granted
                openMainActivity()
            } else {
                // Permission is not granted, request it
                pushPermissionResult.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            firebaseInstance()
            openMainActivity()
        }
    }


    private fun openMainActivity() {
        val handler = Handler()

        // The 1000 ms delay keeps the splash visible for one second before the destination is
        // chosen.
        handler.postDelayed({
            // A non-null value from AppSettings.getToken leads to HomeActivity, null to
            // LandingActivity; finish drops the splash from the back stack either way.
            if (AppSettings.getToken(this) != null) {
                val i = Intent(applicationContext, HomeActivity::class.java)
                startActivity(i)
                finish()
            } else {
                val i = Intent(applicationContext, LandingActivity::class.java)
                startActivity(i)
                finish()
            }
        }, 1000)

    }

    private fun firebaseInstance() {
        // The token task completes asynchronously, possibly after the splash has finished; a
        // failed task is only logged and nothing is sent.
        Firebase.messaging.token.addOnCompleteListener { task: Task<String?> ->
            if (!task.isSuccessful) {
                Log.d(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token: String? = task.result
            Log.d(TAG, "FCM Registration token: $token")

            // A successful task is treated as carrying a non-null token; the !! would throw if it
            // did not.
            sendFirebaseToken(token!!)
        }
    }

    /**
     * Uses the same subscription call as the messaging service's new-token path, so the backend
     * receives the token both at launch and on refresh; both responses are ignored.
     */
    private fun sendFirebaseToken(pushToken: String) {
        // Invia il token Firebase al backend
        CallAPI.getInstance().postPushSubscribeToken(
            this,
            pushToken,
            object : ResponseInterface<String> {

                override fun onResponseLoaded(response: String) {//nothing to do



                }

                override fun onResponseFailed(message: String) {//nothing to do
                }
            }
        )
    }

}
