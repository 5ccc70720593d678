package it.libero.rest.model.auth

import java.io.Serializable

/**
 * The "scalare" entry of a paywall object; none of its values is read.
 */
class ScalareData : Serializable
