/*
 * Wraps a status string and a nested Result, both defaulting to null.
 */
package it.libero.rest.model.ricerca

data class RicercaResponse(
    val status: String? = null,
    val result: Result? = null
)
