/*
 * Describes one page of the edition as decoded from JSON: its number, section, image and PDF URLs,
 * and an optional passing-page PDF. The getPath methods build local file names by joining a folder
 * path from the caller, the Utility.MD5 value of one URL, and a suffix or extension, so the folder
 * should already end with a separator. isPassingPage, true when passing_page is 1, makes
 * getPathLow2x use the passing-page URL. Parceling writes and reads the fields in one fixed order.
 */
package it.libero.rest.model.timone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import it.taldalor.utility.Utility

/**
 * copia dall'oggetto pagina del timone
 */
class Page() : Parcelable {

    @Expose @SerializedName("page")
     var page: Int? = null

    @Expose @SerializedName("secret")
    var secret: String? = null

    @Expose @SerializedName("width")
    var width: Double? = null

    @Expose @SerializedName("height")
    var height: Double? = null

    @Expose @SerializedName("section")
    var section: Int? = null

    @Expose @SerializedName("section_description")
    var sectionDescription: String? = null

    @Expose @SerializedName("pdf")
    var pdf: String? = null

    @Expose @SerializedName("thumb")
    var thumb: String? = null

    @Expose @SerializedName("thumb_2x")
    var thumb2x: String? = null

    @Expose @SerializedName("high")
    var high: String? = null

    @Expose @SerializedName("low")
    var low: String? = null

    @Expose @SerializedName("splitted")
    var splitted: String? = null

    /**
     * Stays 0 when the JSON omits it, and only the value 1 marks a passing page.
     */
    @Expose @SerializedName("passing_page")
    var passing_page: Int = 0

    @Expose @SerializedName("pdf_passing_page")
    var pdf_passing_page: String? = null

    var isReady: Boolean = false //flag che segna la pagina come pronta

    fun getPathLow(pathFolderVersion: String): String {
        // pdf must be non-null or this throws. The low image reuses the hash of the PDF URL with a
        // fixed _low.jpg suffix, not that URL's own extension.
        return pathFolderVersion + Utility.MD5(pdf!!) + "_low.jpg"
    }

    fun getPathLowPassing(pathFolderVersion: String): String {
        return pathFolderVersion + Utility.MD5(pdf_passing_page!!) + "_low.jpg"
    }

    /**
     * With passing_page 1 the name comes from pdf_passing_page, otherwise from pdf, and whichever
     * is chosen must be non-null.
     */
    fun getPathLow2x(pathFolderVersion: String): String {

        //verifico se è passinline
        if (isPassingPage) {
            return pathFolderVersion + Utility.MD5(pdf_passing_page!!) + "_low_2x.jpg"
        }
        return (pathFolderVersion + Utility.MD5(pdf!!) + "_low_2x.jpg")
    }

    fun getPathThumbnail(pathFolderVersion: String): String {
        // Unlike the low images, thumbnail and PDF names keep the extension that
        // Utility.getExtension takes from the same URL.
        return pathFolderVersion + Utility.MD5(thumb!!) + Utility.getExtension(thumb!!)
    }

    fun getPathPDF(pathFolderVersion: String): String {
        return pathFolderVersion + Utility.MD5(pdf!!) + Utility.getExtension(pdf!!)
    }

    fun getPathPDFPassing(pathFolderVersion: String): String {
        return pathFolderVersion + Utility.MD5(pdf_passing_page!!) + Utility.getExtension(pdf_passing_page!!)
    }


    val isPassingPage: Boolean
        get() = passing_page == 1

    protected constructor(`in`: Parcel) : this() {
        // readValue returns what writeValue stored, null included, so the nullable Int and Double
        // fields come back as null when they were null.
        this.page = `in`.readValue(Int::class.java.classLoader) as Int?
        this.secret = `in`.readString()
        this.width = `in`.readValue(Double::class.java.classLoader) as Double?
        this.height = `in`.readValue(Double::class.java.classLoader) as Double?
        this.section = `in`.readValue(Int::class.java.classLoader) as Int?
        this.sectionDescription = `in`.readString()
        this.pdf = `in`.readString()
        this.thumb = `in`.readString()
        this.thumb2x = `in`.readString()
        this.high = `in`.readString()
        this.low = `in`.readString()
        this.splitted = `in`.readString()
        // The cast has no null check because writeToParcel always writes the non-null Int
        // passing_page at this position.
        this.passing_page = `in`.readValue(Int::class.java.classLoader) as Int
        this.pdf_passing_page = `in`.readString()
        this.isReady = `in`.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must mirror the Parcel constructor exactly, since moving or adding one write
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(this.page)
        dest.writeString(this.secret)
        dest.writeValue(this.width)
        dest.writeValue(this.height)
        dest.writeValue(this.section)
        dest.writeString(this.sectionDescription)
        dest.writeString(this.pdf)
        dest.writeString(this.thumb)
        dest.writeString(this.thumb2x)
        dest.writeString(this.high)
        dest.writeString(this.low)
        dest.writeString(this.splitted)
        dest.writeValue(this.passing_page)
        dest.writeString(this.pdf_passing_page)
        dest.writeByte((if (this.isReady) 1 else 0).toByte())
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Page> = object : Parcelable.Creator<Page> {
            override fun createFromParcel(source: Parcel): Page {
                return Page(source)
            }

            override fun newArray(size: Int): Array<Page?> {
                return arrayOfNulls(size)
            }
        }
    }
}
