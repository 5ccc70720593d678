package it.libero.rest.model.ricerca

import java.io.Serializable

/**
 * One hit of the in-issue search; none of its values is read.
 */
class RicercaItem : Serializable
