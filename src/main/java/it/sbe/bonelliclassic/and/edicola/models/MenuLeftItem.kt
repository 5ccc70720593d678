/*
 * Left menu entry with four mutable required strings; visibilityName defaults to "ALL" but may be
 * null.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class MenuLeftItem(
    var title: String,
    var icon: String,
    var action: String,
    var type: String,
    var visibilityName: String?="ALL"
)
