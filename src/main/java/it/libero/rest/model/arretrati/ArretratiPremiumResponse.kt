/*
 * Response holder with nullable status, code and message strings and a nullable Issue list, all
 * defaulting to null.
 */
package it.libero.rest.model.arretrati

import it.libero.rest.model.edicola.Issue

data class ArretratiPremiumResponse(val status: String ?= null,
                                    val code: String? = null,
                                    val msg: String? = null,
                                    val data: List<Issue>? = null
)
