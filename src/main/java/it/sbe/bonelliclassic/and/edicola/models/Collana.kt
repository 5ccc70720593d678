/*
 * Data class with one mutable title; equality, hashing and copy depend on titolo alone.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class Collana(
    var titolo: String
)
