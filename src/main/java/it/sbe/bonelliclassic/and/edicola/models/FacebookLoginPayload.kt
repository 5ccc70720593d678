/*
 * Carries nullable login values, and every field defaults to null, so a partial payload can still
 * be constructed.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class FacebookLoginPayload(
    val token: String? = null,
    val userId: Long? = null,
    val social: String? = null,
    val expiresAt: Long? = null,
    val name: String? = null
)
