/*
 * News item whose four mutable text fields all default to null, so it can be built empty.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class News(
    var title: String? = null,
    var description: String? = null,
    var image: String? = null,
    var link: String? = null
)
