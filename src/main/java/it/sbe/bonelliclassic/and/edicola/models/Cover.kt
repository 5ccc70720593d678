package it.sbe.bonelliclassic.and.edicola.models

/**
 * One cover of a collection row, named by its title.
 */
data class Cover(
    var titolo: String
)
