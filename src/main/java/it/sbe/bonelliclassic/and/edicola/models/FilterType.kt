/*
 * Pairs a fixed filter type with a mutable filter value and an optional id that defaults to null.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class FilterType(val type: String, var filter: String, var id: String? = null)
