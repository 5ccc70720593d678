/*
 * Wraps a character list reply, with status, code and msg beside a data array of Character.
 */
package it.libero.rest.model.edicola

import java.io.Serializable

data class CharactersResponse(val status: String? = null,
                              val code: String? = null,
                              val msg: String? = null,
                              val data: List<Character>? = null): Serializable
