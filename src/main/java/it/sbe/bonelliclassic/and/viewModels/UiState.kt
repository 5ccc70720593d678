/*
 * Holds the screen flags for loading and connectivity.
 */
package it.sbe.bonelliclassic.and.viewModels

data class UiState(
    val isLoading: Boolean = false,
    val hasConnection: Boolean = true,
)
