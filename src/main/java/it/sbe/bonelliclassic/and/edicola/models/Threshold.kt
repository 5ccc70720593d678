/*
 * Wraps a limit kept as a String; as a plain class, its instances compare by reference.
 */
package it.sbe.bonelliclassic.and.edicola.models

class Threshold(val limit: String)
