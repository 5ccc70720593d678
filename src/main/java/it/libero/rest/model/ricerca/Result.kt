/*
 * Holds code, msg, an Issue list and the total_articles, start and rows counts, each defaulting to
 * null.
 */
package it.libero.rest.model.ricerca

import it.libero.rest.model.edicola.Issue

data class Result (
    val code: String?=null,
    val msg: String?=null,
    val data: List<Issue>?=null,
    val total_articles: Long?=null,
    val start: Long?=null,
    val rows: Long?=null
)
