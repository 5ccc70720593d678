/*
 * Single-method callback handing the clicked MenuLeftItem to whoever implements it.
 */
package it.sbe.bonelliclassic.and.edicola.listeners

import it.sbe.bonelliclassic.and.edicola.models.MenuLeftItem

interface OnMenuLeftItemClick {
    fun onClick(item: MenuLeftItem)
}
