package it.sbe.bonelliclassic.and.extensions

import java.util.Locale

/**
 * First letter upper case, the rest lower case: "MOBILE" gives "Mobile".
 */
fun capitalize(s: String): String {
    return s.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
}
