/*
 * Holds four nullable strings, all defaulting to null, so callers can set any subset.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class Data(
    val accessToken: String? = null,
    val idToken: String? = null,
    val refreshToken: String? = null,
    val social: String? = null
)
