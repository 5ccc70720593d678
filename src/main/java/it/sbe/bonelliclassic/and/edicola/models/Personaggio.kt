/*
 * Selectable entry where id defaults to 0L rather than null, and selected starts false.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class Personaggio(var nome: String, var id: Long? = 0L, var selected: Boolean=false)
