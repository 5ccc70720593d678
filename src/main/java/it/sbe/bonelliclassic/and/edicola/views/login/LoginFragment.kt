/*
 * Hosts the in-app login, sign-up and profile web pages in a WebView and turns page events into
 * app navigation. onCreate configures the WebView and picks the URL from the "action" extra and
 * the stored token. loadUrl then installs a LoginWebInterface bridge named "Android" and a
 * WebViewClient before loading the page. The bridge holds loginCallback, whose onLoginDone logs
 * analytics and opens HomeActivity. Any navigation to a URL containing "logout" runs unBindDevice,
 * which clears the stored credentials and web storage and then calls onLogoutDone.
 */
package it.sbe.bonelliclassic.and.edicola.views.login

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import it.libero.cache.AppSettings
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.response.ApiResponse
import it.sbe.bonelliclassic.and.ApplicationDS
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.utils.FirebaseAnalyticsManager

class LoginFragment : AppCompatActivity() {
    val TAG = "LoginFragment"
    val analyticsManager by lazy { FirebaseAnalyticsManager(this) }

    /**
     * Set in onCreate from the "action" extra. onLoginDone reads it to decide whether to log the
     * extra registration-end event.
     */
    var isRegistering = false

    //innerWebView
    var loginWebview: WebView? = null
    private var progress_webview: ProgressBar? = null

    val loginUrl: String? = null

    //application
    private var applicationDS: ApplicationDS? = null

    //button back
    fun getBtn_back(): ImageView? {
        return btn_back
    }

    fun setBtn_back(btn_back: ImageView?) {
        this.btn_back = btn_back
    }

    private var btn_back: ImageView? = null

    fun getProgress_webview(): ProgressBar? {
        return progress_webview
    }

    fun setProgress_webview(progress_webview: ProgressBar?) {
        this.progress_webview = progress_webview
    }

    fun getApplicationDS(): ApplicationDS? {
        return applicationDS
    }

    fun setApplicationDS(applicationDS: ApplicationDS?) {
        this.applicationDS = applicationDS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, including under
        // the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.login_fullpage)

        // Throws ClassCastException unless the app's Application class is ApplicationDS.
        applicationDS = application as ApplicationDS
        loginWebview = findViewById<View>(R.id.login_webview) as WebView
        // Replaces the whole default user agent string with this value; nothing is appended to the
        // default.
        loginWebview!!.settings.userAgentString = "it.sbe.bonelliclassic.and"
        btn_back = findViewById<View>(R.id.back_to_edicola) as ImageView
        btn_back!!.setOnClickListener { onBackPressed() }
        val action = intent.getStringExtra("action")
        progress_webview = findViewById<View>(R.id.progress_webview) as ProgressBar
        progress_webview!!.indeterminateDrawable.setColorFilter(
            Color.GRAY,
            PorterDuff.Mode.SRC_IN
        )

        //no mixed content
        loginWebview!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the web form stays visible
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The tag starts as the "no error" flag. onPageFinished casts it to Boolean, so a missing
        // tag there would throw.
        loginWebview!!.tag = true


        //INIT WEBVIEW
        val settings: WebSettings = loginWebview!!.settings
        settings.apply {
            this.javaScriptEnabled = true //enable javascript
            this.domStorageEnabled = true //enable local dom storage
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
            this.builtInZoomControls = true
        }
        // Passing true also deletes cached files on disk, so each visit fetches the pages fresh.
        loginWebview!!.clearCache(true)
        loginWebview!!.settings.displayZoomControls = false

        // Remote WebView debugging is turned on only when the app is built as debuggable.
        if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Only the exact value "signup" opens the register page. A missing (null) or any other
        // action falls through to the login branch.
        if (action == "signup") {
            isRegistering = true
            //SIGNUP FROM DEFAULT REGISTER PAGE
            loadUrl(Params.getInstance()?.baseEndpoint + "register?inApp=true&os=android")
        } else {
            isRegistering = false
            //LOGIN
            val token: String? = AppSettings.getToken(this)
            // A null or empty token loads the login page, and any other stored token loads the
            // profile page.
            if (token == null || token.isEmpty()) {
                loadUrl(Params.getInstance()?.baseEndpoint + "login?inApp=true&os=android")
            } else {
                loadUrl(Params.getInstance()?.baseEndpoint + "profile?inApp=true&os=android")
            }
        }
    }

    fun unBindDevice() {
        val mCallAPI = CallAPI.getInstance()!!
        mCallAPI.getDeviceUnbind(this, object : ResponseInterface<ApiResponse<Any>?> {
            override fun onResponseLoaded(response: ApiResponse<Any>?) {
                // Clears the token, refresh token and username, then erases web storage for every
                // origin. Cookies are not touched here.
                AppSettings.setToken(this@LoginFragment, null)
                AppSettings.setRefreshToken(this@LoginFragment, null)
                AppSettings.setUsername(this@LoginFragment, null)
                WebStorage.getInstance().deleteAllData()
                // onLogoutDone leaves this screen through onBackPressed and shows a confirmation
                // toast.
                loginCallback.onLogoutDone()
            }

            override fun onResponseFailed(message: String) {
                Log.e(message, message)
                // The page has signed out: the session ends here too
                onResponseLoaded(null)
            }
        })
    }

    /**
     * The property initializer runs when the activity is constructed, so the callback already
     * exists when onCreate calls loadUrl.
     */
    private val loginCallback = object : LoginCallback {
        override fun onLoginDone() {
            if (isRegistering) analyticsManager.registerEnd()
            analyticsManager.login()
            val cl = Intent(applicationContext, HomeActivity::class.java)
            startActivity(cl)
            finish()
        }

        override fun onLogoutDone() {
            onBackPressed()
            Toast.makeText(this@LoginFragment, "Logout effettuato correttamente", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Each call builds a new bridge that knows originUrl, registers it as "Android" and installs a
     * new client. Injected objects become visible to JavaScript only on the next page load, which
     * the loadUrl call at the end provides.
     */
    fun loadUrl(originUrl: String) {
        if (loginWebview != null) {
            val bridge = LoginWebInterface(
                this,
                loginCallback,
                originUrl
            )
            loginWebview!!.addJavascriptInterface(bridge, "Android")
            loginWebview!!.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Log.d("REGISTER", "shouldOverrideUrlLoading url: $url")
                    if (url.contains("logout")) {
                        unBindDevice()
                    }
                    // Returning false lets the WebView load every URL itself. Logout detection
                    // only starts the unbind and never blocks the navigation.
                    return false
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    // Marks the current page as failed for onPageFinished to read.
                    view.tag = false
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Log.d("REGISTER", "onPageStarted url: $url")
                    // Keeps the bridge's notion of the current page in step with every navigation.
                    bridge.setPageUrl(url)
                    //SHOW PROGRESSBAR
                    progress_webview?.visibility = View.VISIBLE
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String
                ) {
                    Log.d("REGISTER", "onPageFinished url: $url")
                    //HIDE PROGRESSBAR
                    if (view.tag as Boolean) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                        Toast.makeText(
                            view.context,
                            "Error, try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    progress_webview?.visibility = View.INVISIBLE
                    view.tag = true

                    super.onPageFinished(view, url)
                }
            })
            // Builds on the current thread policy and only adds permission for disk writes before
            // loading the page.
            val oldPolicy = StrictMode.getThreadPolicy()
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder(oldPolicy)
                    .permitDiskWrites()
                    .build()
            )
            loginWebview!!.loadUrl(originUrl)
        }
    }

    fun removeCookies() {
        val cookieManager = CookieManager.getInstance()
        // The removal is asynchronous. The callback receives true if any cookies were removed.
        cookieManager.removeAllCookies(object : ValueCallback<Boolean> {
            override fun onReceiveValue(aBoolean: Boolean?) {
                Log.e("removeAllCookies", "rimossi " + aBoolean)
            }
        })
    }

    /**
     * Returns null when the manager holds no cookies at all or none for siteName. Otherwise it
     * works on the first ";"-separated entry of that site's cookie string.
     */
    private fun getCookie(siteName: String): String? {
        val cookieManager = CookieManager.getInstance()
        if (cookieManager.hasCookies()) {
            val cookies: String? = cookieManager.getCookie(siteName)
            if (cookies != null) {
                val temp = cookies.split(";").toTypedArray()
                if (temp.size > 0) return temp[0].split("", limit = 2).toTypedArray()[1]
            }
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    @JavascriptInterface
    fun test(data: String): String {
        Log.d("TEST", "data = $data")
        return "this is just a test"
    }
}
