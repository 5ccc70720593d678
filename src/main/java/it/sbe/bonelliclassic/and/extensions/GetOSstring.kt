/*
 * Maps an OS name, ignoring case, to "Android" or "iOS"; any other input gives an empty string.
 */
package it.sbe.bonelliclassic.and.extensions

import java.util.Locale

fun String.getOsName(): String{
    return when(this.lowercase(Locale.ROOT)) {
        "android" -> "android".capitalize()
        // "IOS" decapitalized gives "iOS"
        "ios" -> "ios".uppercase(Locale.ROOT).decapitalize()
        else -> ""
    }
}
