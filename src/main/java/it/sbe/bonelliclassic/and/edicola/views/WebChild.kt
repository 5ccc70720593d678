/*
 * Loads one page into a web view and drives its toolbar of back, forward and reload buttons. The
 * page comes from the first non-empty source: a direct URL, a URL the service returns for a
 * segment of an action string, or inline HTML. Both load paths apply the same web settings and
 * hide the view until the page finishes. They install a client that uses the view's tag as a
 * success flag to either show the page or show an error toast. After each page finishes, the back
 * and forward buttons are re-enabled or dimmed to match the browsing history.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import it.taldalor.utility.DSLog
import it.taldalor.utility.Utility
import it.libero.rest.CallAPI
import it.libero.rest.ResponseInterface
import it.sbe.bonelliclassic.and.R

class WebChild(view: Activity, url: String?, action: String?, data: String?) {
    lateinit var webChild: WebView
    lateinit var progress_webchild : ProgressBar
    lateinit var btn_reload: ImageView
    lateinit var btn_prev: ImageView
    lateinit var btn_forw: ImageView
    /**
     * Set in init and used for toasts, the animation context and the service call; every use
     * asserts it non-null.
     */
    private var activity: Activity? = null

    /**
     * Attached only by reloadButtons, and only while the web view has a page to go back to.
     */
    private val click_prev = View.OnClickListener {
        it.startAnimation(AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.abc_fade_out))
        webChild.goBack()
    }

    private val click_forw = View.OnClickListener {
        it.startAnimation(AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.abc_fade_out))
        webChild.goForward()
    }

    init {
        activity = view
        try {
            progress_webchild = view.findViewById(R.id.progress_webchild)
            // SRC_IN keeps the spinner's shape and replaces its colour with gray.
            progress_webchild.indeterminateDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            webChild = view.findViewById(R.id.webchild)
            btn_forw = view.findViewById(R.id.btn_forw)
            btn_prev = view.findViewById(R.id.btn_prev)
            btn_reload = view.findViewById(R.id.btn_reload)
            // Only the first non-empty source is used: a URL wins over an action, and an action
            // wins over data. If all three are null or empty, nothing is loaded.
            if(url != null && url != ""){
                loadUrl(url)
                DSLog.e(TAG,"URL: "+url)
            }else  if(action != null && action != ""){
                DSLog.e(TAG,"ACTION: "+action)
                // Passes the third dot-separated segment, e.g. "a.b.page" gives "page". With fewer
                // than three segments the index throws, and the catch below shows the error toast.
                loadFromAction(action.split(".")[2])
            }else if(data != null && data != ""){
                loadData(data)
                DSLog.e(TAG,"DATA: "+ data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Error loading page, check your internet connection",Toast.LENGTH_SHORT).show()
        }
    }

    //Service call
    private fun loadFromAction(action: String) {
        // The service resolves the action into a URL asynchronously. A null or empty result is
        // treated like a failure; any other value goes through the same loadUrl path as a direct
        // URL.
        CallAPI.getInstance()!!.getServiceUrl(activity!!, action, object : ResponseInterface<String> {
            override fun onResponseLoaded(result: String?) {
                if(result == null || result == ""){
                    Toast.makeText(activity, "Error loading page, check your internet connection",Toast.LENGTH_SHORT).show()
                }else loadUrl(result)
            }
            override fun onResponseFailed(message: String) {
                System.out.print(message)
                Toast.makeText(activity, "Error loading page, check your internet connection",Toast.LENGTH_SHORT).show()
            }
        })
    }

    //Web client with url
    private fun loadUrl(url: String) {
        Log.v(TAG, "WEBCHILD URL: " + url);
        if(webChild != null && btn_reload != null && progress_webchild != null){
            webChild.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webChild.loadUrl(url)
            // The tag is the success flag for the current load. It is true here, set false by
            // onReceivedError, then read and reset to true in onPageFinished.
            webChild.tag = true
            // GONE until onPageFinished decides whether the page may be shown.
            webChild.visibility = View.GONE
            webChild.settings.javaScriptEnabled = true
            webChild.settings.domStorageEnabled =  true
            webChild.settings.useWideViewPort = true;
            webChild.settings.loadWithOverviewMode = true;
            webChild.settings.builtInZoomControls = true;
            webChild.settings.displayZoomControls = false;
            reloadButtons(webChild)
            webChild.webViewClient = object : WebViewClient(){
                // Marks the load as failed so onPageFinished hides the page instead of showing it.
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    view.tag = false
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progress_webchild.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView, url: String) {
                    // Example: a load that hit an error finishes with the tag false, so the view
                    // goes INVISIBLE and a toast appears. The tag is then reset so a later reload
                    // starts as a success.
                    if (view.tag as Boolean) view.visibility = View.VISIBLE
                    else {
                        view.visibility = View.INVISIBLE
                        Toast.makeText(view.context, "Error, try again", Toast.LENGTH_SHORT).show()
                    }
                    // History changes with each page, so the back and forward buttons are
                    // refreshed here.
                    reloadButtons(view)
                    progress_webchild.visibility = View.INVISIBLE
                    view.tag = true
                    super.onPageFinished(view, url)
                }
            }

            // Reload replays the current page through the same client, so its progress and error
            // handling apply again.
            btn_reload.setOnClickListener {
                it.startAnimation(AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.abc_fade_out))
                webChild.reload()
            }
        }
    }

    //Web client with data
    private fun loadData(data: String) {
        Log.v(TAG, "WEBCHILD DATA: " + data);
        if(webChild != null && btn_reload != null && progress_webchild != null){
            webChild.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // Inline HTML is loaded with the text/html mime type. The rest of this method follows
            // loadUrl, including the tag flag, the client and the reload button.
            webChild.loadData(data,"text/html",null)
            webChild.tag = true
            webChild.visibility = View.GONE
            webChild.settings.javaScriptEnabled = true
            webChild.settings.domStorageEnabled =  true
            webChild.settings.useWideViewPort = true;
            webChild.settings.loadWithOverviewMode = true;
            webChild.settings.builtInZoomControls = true;
            webChild.settings.displayZoomControls = false;
            reloadButtons(webChild)
            webChild.webViewClient = object : WebViewClient(){
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    view.tag = false
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progress_webchild.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView, url: String) {
                    if (view.tag as Boolean) view.visibility = View.VISIBLE
                    else {
                        view.visibility = View.INVISIBLE
                        Toast.makeText(view.context, "Error, try again", Toast.LENGTH_SHORT).show()
                    }
                    reloadButtons(view)
                    progress_webchild.visibility = View.INVISIBLE
                    view.tag = true
                    super.onPageFinished(view, url)
                }
            }

            btn_reload.setOnClickListener {
                it.startAnimation(AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.abc_fade_out))
                webChild.reload()
            }
        }
    }

    //Control web client buttons activation status
    private fun reloadButtons(child: WebView) {
        // A button is enabled by attaching its listener at full opacity. It is disabled by
        // removing the listener at half opacity, so a dimmed button ignores taps.
        if (child.canGoBack()) {
            Utility.setAlpha(btn_prev, 1.0f)
            btn_prev.setOnClickListener(click_prev)
        }else {
            btn_prev.setOnClickListener(null)
            Utility.setAlpha(btn_prev, 0.5f)
        }
        if (child.canGoForward()) {
            Utility.setAlpha(btn_forw,1.0f)
            btn_forw.setOnClickListener(click_forw)
        }else{
            Utility.setAlpha(btn_forw,0.5f)
            btn_forw.setOnClickListener(null)
        }
    }

    companion object {
        const val TAG : String = "WebChild"
    }
}
