/*
 * Builds one process-wide set of request parameters and environment settings from Android
 * resources and device information. init creates the instance. Through the constructor it fills
 * the top-level vars of Environment.kt with production values when environment is 1, and with
 * staging values otherwise. The URL getters then read those vars back. The Cognito key and
 * endpoint getters reload from resources on every read and also write the matching global. The
 * companion loads the native library before any external getter can run.
 */
package it.libero.rest

import android.content.Context
import android.content.pm.PackageManager
import it.taldalor.sso.R
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import java.util.Locale

/*
* Classe singleton per il recupero dei parametri ma in più tiene anche l'ambiente di default.
* */
class Params {

    val activity: Context
    val appId: String
    val deviceType: String
    val deviceName: String
    val devicelang: String
    val appVersion: String
    val androidVersion: String
    val deviceId: String
    @get:JvmName("isTabletValue")
    val isTablet: Boolean

    @get:JvmName("environmentValue")
    val environment: String

    /**
     * Like keyProd, calls into the native library on every read and keeps no copy.
     */
    val keyStage: String
        get() = getNativeCognitoKeyStage()

    val keyProd: String
        get() = getNativeCognitoKeyProd()

    /**
     * Reading this overwrites KEY_COGNITO. The constructor never sets that global, so it keeps its
     * initial value until this getter is first read.
     */
    val keyCognito: String
        get() {
            KEY_COGNITO = if (this.environment == "1") activity.resources.getString(R.string.prod_key_cognito) else activity.resources.getString(R.string.stage_key_cognito)
            return KEY_COGNITO
        }

    val endpointCognito: String
        get() {
            ENDPOINT_COGNITO = if (this.environment == "1") activity.resources.getString(R.string.prod_endpoint_cognito) else activity.resources.getString(R.string.stage_endpoint_cognito)
            return ENDPOINT_COGNITO
        }


    @get:JvmName("urlDeployValue")
    val urlDeploy: String
        get() = URL_DEPLOY

    val storeKey: String
        get() = STORE_KEY

    val urlShare: String
        get() = shareUrl

    val endpoint: String
        get() = URL_ENDPOINT

    val baseEndpoint: String
        get() = URL_BASE_ENDPOINT

    val devicePlatform: String
        get() = "android"

    val marketPlace: String
        get() = "google"

    @get:JvmName("isDisplayDisclaimer")
    @set:JvmName("displayDisclaimerValue")
    var displayDisclaimer: Boolean = false

    constructor(activity: Context, environment: Int) {
        this.activity = activity
        // Stored as text, so the getters compare it with "1". init(ctx, 1) selects production
        // resources, and any other number, such as 0 or 2, selects staging.
        this.environment = environment.toString()
        // Fills the top-level vars in Environment.kt, so a later init overwrites them for every reader.
        if (environment == 1) {
            STORE_KEY = activity.resources.getString(R.string.store_key_prod)
            URL_ENDPOINT = activity.resources.getString(R.string.prod_url_endpoint)
            URL_BASE_ENDPOINT = activity.resources.getString(R.string.prod_url_base_endpoint)
            URL_DEPLOY = activity.resources.getString(R.string.prod_url_deploy)
            ENDPOINT_COGNITO = activity.resources.getString(R.string.prod_endpoint_cognito)
            shareUrl = activity.resources.getString(R.string.prod_url_share)
        } else {
            STORE_KEY = activity.resources.getString(R.string.store_key_stage)
            URL_ENDPOINT = activity.resources.getString(R.string.stage_url_endpoint)
            URL_BASE_ENDPOINT = activity.resources.getString(R.string.stage_url_base_endpoint)
            URL_DEPLOY = activity.resources.getString(R.string.stage_url_deploy)
            shareUrl = activity.resources.getString(R.string.stage_url_share)
            ENDPOINT_COGNITO = activity.resources.getString(R.string.stage_endpoint_cognito)
        }

        this.isTablet = Utility.isTablet(activity)
        this.appId = activity.packageName
        // Same strings as DEVICE_TYPE_TABLET and DEVICE_TYPE_PHONE in Environment.kt.
        this.deviceType = if (isTablet) "TABLET" else "MOBILE"
        this.deviceName = Utility.getDeviceName().toString()
        this.devicelang = Locale.getDefault().language
        // Only versionName is used.
        this.appVersion = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES).versionName
        this.androidVersion = android.os.Build.VERSION.RELEASE

        this.deviceId = UUIDHandler.getDeviceId(activity)
    }

    /**
     * Returns the text form of the constructor's environment number, for example "1" after
     * init(ctx, 1).
     */
    fun getEnvironment(): String {
        return environment.toString()
    }

    // Function forms of the members above, as Kotlin callers call them.
    fun isTablet(): Boolean = isTablet

    fun getUrlDeploy(): String = urlDeploy

    fun setDisplayDisclaimer(displayDisclaimer: Boolean) {
        this.displayDisclaimer = displayDisclaimer
    }

    private external fun getNativeCognitoKeyProd(): String

    private external fun getNativeCognitoKeyStage(): String

    companion object {

        init {
            // Runs once, when the class is first initialized, so the external functions below can
            // resolve. A missing library makes class initialization fail.
            System.loadLibrary("native-lib")
        }

        const val APP_NAME = "it.sbe.bonelliclassic.and"

        @get:JvmName("instanceValue")
        lateinit var instance: Params
            private set

        fun getInstance(): Params = instance

        fun init(activity: Context, environment: Int) {
            instance = Params(activity, environment)
        }
    }
}
