/*
 * Gives "Android" for ids starting with "android" in any case, otherwise "iOS".
 */
package it.sbe.bonelliclassic.and.extensions

import java.util.Locale

fun String.devicePlatformFromDeviceId(): String {
    return if (this.lowercase(Locale.ROOT).startsWith("android"))
        "Android"
    else
        "iOS"
}
