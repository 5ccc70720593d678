/*
 * Sends the app's user-activity events to Firebase Analytics and echoes each event name to Logcat.
 * Each public method logs one fixed event name with the same three base parameters: platform
 * "and", an empty userid and device_type. Some methods also pass the detail, mode or subscription
 * text their caller supplies. The device_type value comes from getParams, which rebuilds a full
 * device descriptor map on every call, though only its devicetype entry is read here.
 */
package it.sbe.bonelliclassic.and.utils

import android.content.Context
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.libero.rest.Params

import java.util.HashMap

import org.json.JSONException

class FirebaseAnalyticsManager(val context: Context) {

    private val TAG = javaClass.simpleName

    /**
     * Obtained once per manager from the given context; the Firebase library returns its
     * process-wide instance, so separate managers report to the same analytics stream.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun login() {
        Log.d(TAG, "login")

        firebaseAnalytics.logEvent("login") {
            param("platform", "and")
            param("userid", "")
            // The !! assumes getParams set devicetype; if the entry is missing, this throws a
            // NullPointerException instead of sending an empty parameter.
            param("device_type", getParams()["devicetype"]!!)
        }
    }

    fun logout() {
        Log.d(TAG, "logout")

        firebaseAnalytics.logEvent("logout") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
        }
    }

    fun registerStart() {
        Log.d(TAG, "register_start")

        firebaseAnalytics.logEvent("register_start") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
        }
    }

    fun registerEnd() {
        Log.d(TAG, "register_end")

        firebaseAnalytics.logEvent("register_end") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
        }
    }

    fun search(query: String) {
        Log.d(TAG, "searchdetail: $query")

        firebaseAnalytics.logEvent("search") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
            param("detail", query)
        }
    }

    fun issueOpen(issueDescription: String) {
        Log.d(TAG, "issue_open: detail: $issueDescription")

        firebaseAnalytics.logEvent("issue_open") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
            param("detail", issueDescription)
        }
    }

    fun changeMode(issueDescription: String, mode: String) {
        Log.d(TAG, "change_mode: issueDescription: $issueDescription, mode: $mode")

        firebaseAnalytics.logEvent("change_mode") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
            // The issue description goes out under the generic detail key, the same key search and
            // issueOpen use, while mode gets its own parameter.
            param("detail", issueDescription)
            param("mode", mode)
        }
    }

    fun buyStart() {
        Log.d(TAG, "buy_start")

        firebaseAnalytics.logEvent("buy_start") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
        }
    }

    fun buyEnd(subscription: String) {
        Log.d(TAG, "buy_end,  subscr: $subscription")

        firebaseAnalytics.logEvent("buy_end") {
            param("platform", "and")
            param("userid", "")
            param("device_type", getParams()["devicetype"]!!)
            param("subscr", subscription)
        }
    }

    /**
     * Builds a new map on every call, so each event re-reads Params and the device id.
     * Params.getInstance() must already return a non-null instance, or the !! calls throw. Entries
     * are added in order, so if a JSONException interrupts the block, the map keeps only the keys
     * set before it and is still returned.
     */
    private fun getParams(): HashMap<String, String> {
        val keyCognito: String = Params.getInstance()!!.keyCognito
        val params: HashMap<String, String> = HashMap<String, String>()

        try
        {
            params["appid"] = "it.sbe.bonelliclassic.and"
            params["appversion"] = Params.getInstance()!!.appVersion
            params["deviceid"] = UUIDHandler.getDeviceId(context)
            params["devicemodel"] = Params.getInstance()!!.deviceName
            params["deviceplatform"] = "android"
            // For example, when Utility.isNormalScreen returns true the value is MOBILE; when it
            // returns false it is TABLET.
            params["devicetype"] = if (Utility.isNormalScreen(context)) "MOBILE" else "TABLET"
            params["environment"] = Params.getInstance()!!.environment
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return params
    }

}
