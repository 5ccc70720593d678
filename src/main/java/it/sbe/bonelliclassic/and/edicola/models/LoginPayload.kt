/*
 * Request body whose action and data both default to null, so either can be omitted.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class LoginPayload(val action: String?=null, val data: Data? = null)
