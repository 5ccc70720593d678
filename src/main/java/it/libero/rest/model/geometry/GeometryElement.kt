/*
 * Adds integer fields element and articleId to Geometry, and marks the class Serializable.
 */
package it.libero.rest.model.geometry

import java.io.Serializable

class GeometryElement : Geometry(), Serializable {
    var element:Int = 0
    var articleId:Int = 0
}
