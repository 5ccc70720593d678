/*
 * Callback interface passing the FilterType of a clicked chip to implementers.
 */
package it.sbe.bonelliclassic.and.edicola.listeners

import it.sbe.bonelliclassic.and.edicola.models.FilterType

interface FilterChipListener {
    fun onChipClick(filterType: FilterType)
}
