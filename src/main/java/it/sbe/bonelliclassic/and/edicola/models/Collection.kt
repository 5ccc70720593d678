/*
 * Pairs a mutable title with an integer type; equality compares both fields.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class Collection(
    var title: String,
    var type: Int
)
