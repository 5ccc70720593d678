package it.libero.rest.model.edicola

/**
 * {
 *      "page": 1,
 *      "prevItems": [],
 *      "nextItems": [ ]
 * }
 */
data class Data(val prevItems: List<Issue>? = null,
                val nextItems: List<Issue>? = null)
