package it.sbe.bonelliclassic.and

import androidx.multidex.MultiDexApplication

import com.google.firebase.FirebaseApp

import it.taldalor.utility.PrefUtil
import it.libero.rest.CallAPI
import it.libero.rest.Params

class ApplicationDS : MultiDexApplication() {
    var starting_background_time: Long = 0
    override fun onCreate() {
        super.onCreate()
        // Where the host starts no content providers (Robolectric), Firebase is set up here from the
        // google-services values; elsewhere this returns the app FirebaseInitProvider made.
        FirebaseApp.initializeApp(this)
        PrefUtil.init(this)

        // INIT
        CallAPI.init()
        Params.init(this, BuildConfig.ENVIRONMENT)

        // Removes only the PRIVACY_CONSENT key from the preferences file named after the package;
        // other stored values survive.
        deleteSharedPrefs()

        // Records the launch time in milliseconds; calling startBackgroundTime again overwrites
        // it.
        startBackgroundTime()
    }

    fun startBackgroundTime() {
        starting_background_time = System.currentTimeMillis()
    }

    private fun deleteSharedPrefs() {
        // Drop the stored privacy consent on every start
        applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).edit().remove("PRIVACY_CONSENT").apply()
    }

    companion object {
        private const val TAG = "ApplicationDS"
    }
}
