/*
 * Device record whose isSelected flag defaults to false and may change, while the other fields are
 * read-only.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class Device(
    var isSelected: Boolean = false,
    val id: Int,
    val deviceid: String,
    val type: String,
    val created_at: String
)
