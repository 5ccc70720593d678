// Stand-in for the unserved firebase-analytics-ktx extension `logEvent(name) { param(k, v) }`: it collects the
// parameters into a Bundle and hands them to the real FirebaseAnalytics.logEvent(name, Bundle).
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
