/*
 * Page enrichment whose annotated fields Gson fills from JSON, alongside unannotated integer
 * fields used for hit testing: real_* fields give the bounds, and the icon_* box widened by
 * clickable_area decides clicks. Several string properties are private, with a setter taking
 * String and a getter typed Any?.
 */
package it.libero.rest.model.arricchimenti

import android.graphics.Rect
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Enrichment : Serializable {
    var icon_left: Int = 0
    var icon_top: Int = 0
    var icon_right: Int = 0
    var icon_bottom: Int = 0

    var clickable_area: Int = 0

    /**
     * Bounds come from real_x, real_y, real_width and real_height, not from the JSON x, y, width
     * and height doubles, so right and bottom are origin plus size.
     */
    fun getLeft() = real_x
    fun getTop() = real_y
    fun getRight() = real_x + real_width
    fun getBottom() = getTop() + real_height


    /**
     * Widens the icon box by clickable_area on every side; icon 10,10 to 20,20 with clickable_area
     * 5 becomes 5,5 to 25,25. Point 24,24 hits but 25,25 misses, because Rect.contains excludes
     * the right and bottom edges and is false for an empty rect.
     */
    fun checkClick(x: Int, y: Int): Boolean {

        val cl = clickable_area
        val ic = Rect(icon_left - cl, icon_top - cl, icon_right + cl, icon_bottom + cl)
        return ic.contains(x, y)
    }

    var real_width: Int = 0
    var real_height: Int = 0
    var real_x: Int = 0
    var real_y: Int = 0

    @field:Expose
    @field:SerializedName("height")
    var height: Double? = null
    @field:Expose
    @field:SerializedName("id")
    var id: Int? = null
    @field:Expose
    @field:SerializedName("items")
    var items: List<Item>? = null

    @field:Expose
    @field:SerializedName("original_url")
    private var originalUrl: String? = null

    fun getOriginalUrl(): Any? = originalUrl

    fun setOriginalUrl(originalUrl: String) {
        this.originalUrl = originalUrl
    }

    @field:Expose
    @field:SerializedName("page")
    var page: Int? = null

    @field:Expose
    @field:SerializedName("preview")
    private var preview: String? = null

    fun getPreview(): Any? = preview

    fun setPreview(preview: String) {
        this.preview = preview
    }

    @field:Expose
    @field:SerializedName("title")
    private var title: String? = null

    fun getTitle(): Any? = title

    fun setTitle(title: String) {
        this.title = title
    }

    @field:Expose
    @field:SerializedName("type_id")
    var typeId: Int? = null

    @field:Expose
    @field:SerializedName("type_name")
    var typeName: String? = null


    @field:Expose
    @field:SerializedName("width")
    var width: Double? = null
    @field:Expose
    @field:SerializedName("x")
    var x: Double? = null
    @field:Expose
    @field:SerializedName("y")
    var y: Double? = null

    @field:Expose
    @field:SerializedName("article_id")
    private var articleId: String? = null

    fun getArticleId(): Any? = articleId

    fun setArticleId(articleId: String) {
        this.articleId = articleId
    }

    /**
     * Named integer codes; nothing in this class compares them with typeId or any other field.
     */
    companion object {
        val GALLERY = 1
        val VIDEO = 2
        val LINK = 3

        val LOCAL_SITE = 9
    }


}
