/*
 * Result made of a code and a message, both required and non-null.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class ResponseResult(val code: String, val msg: String)
