/*
 * Extends Geometry with a single integer field, to_page, defaulting to zero.
 */
package it.libero.rest.model.geometry

class GeometryJump:Geometry() {
    var to_page:Int = 0
}
