/*
 * Holds an old SKU with its purchase token; as a plain class, its instances compare by reference.
 */
package it.sbe.bonelliclassic.and.edicola.models

class OldSkuInfo(val oldSku : String, val purchaseToken : String)
