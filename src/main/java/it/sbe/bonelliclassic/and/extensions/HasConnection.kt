package it.sbe.bonelliclassic.and.extensions

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the device has a connected network.
 */
@Suppress("DEPRECATION")
fun Context.hasConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
