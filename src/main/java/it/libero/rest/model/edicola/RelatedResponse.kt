/*
 * Response holder with status, code, message and a Data payload, each optional and defaulting to
 * null.
 */
package it.libero.rest.model.edicola

data class RelatedResponse(
        val status: String?=null,
        val code: String?=null,
        val msg: String?=null,
        val data: Data?=null
)
