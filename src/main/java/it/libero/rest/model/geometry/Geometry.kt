package it.libero.rest.model.geometry

import android.graphics.Rect
import java.io.Serializable

/**
 * A panel of a page, read from the SQLite file: x, y, width and height are fractions of
 * the page, real_* are the pixels the page view works out for the current layout.
 */
open class Geometry : Serializable {
    var page: Int = 0
    var x: Float = 0f
    var y: Float = 0f
    var width: Float = 0f
    var height: Float = 0f
    var priority: Int = 0

    var real_x: Int = 0
    var real_y: Int = 0
    var real_width: Int = 0
    var real_height: Int = 0

    val left: Int
        get() = real_x
    val top: Int
        get() = real_y
    val right: Int
        get() = real_x + real_width
    val bottom: Int
        get() = real_y + real_height

    fun checkClick(x: Int, y: Int): Boolean {
        return Rect(left, top, right, bottom).contains(x, y)
    }
}
