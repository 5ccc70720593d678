/*
 * Represents a downloaded edition: the newspaper, edition and issue objects, version, cover, pages
 * and page enrichments that Gson decodes, plus geometries that arrive later through setGeometries.
 * The path methods derive a local folder layout from filesDir, the three codes and the version, so
 * newspaper, issue and edition must be non-null before any path is asked for.
 * getPathFolderVersion, getPathSQLite and the cover methods all build on getPathFolderTimone. Page
 * lookup wraps around the page list, and geometries and enrichments are filtered by page number.
 */
package it.libero.rest.model.timone

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import it.taldalor.utility.Utility
import it.libero.rest.model.arricchimenti.Enrichment
import it.libero.rest.model.arricchimenti.PageEnrichments
import it.libero.rest.model.geometry.Geometry
import java.util.LinkedList

/**
 * copia dall'oggetto timone
 */
class Timone(): Parcelable {

    @Expose @SerializedName("newspaper")
    var newspaper: Newspaper? = null

    @Expose @SerializedName("edition")
    var edition: Edition? = null

    @Expose @SerializedName("issue")
    var issue: Issue? = null

    @Expose @SerializedName("version")
    var version: String? = null

    @Expose @SerializedName("sqLite")
    var sqLite: String? = null

    @Expose @SerializedName("cover")
    var cover: Cover? = null

    @Expose @SerializedName("pages")
    var pages: List<Page>? = null

    /**
     * Has no Gson annotation, so it stays null until setGeometries is called or the object is
     * rebuilt from a Parcel, and getGeometries throws while it is null.
     */
    private var geometries: LinkedList<Geometry>? = null

    //densità per la getPathCover
    private var density = 0f

    var enrichments: List<PageEnrichments>? = null

    /**
     * Gives 0 when pages is null, unlike getPage and getNumberOfPassingPagesUntilPage, which throw
     * in that case.
     */
    val npagine: Int
        get() = if (pages != null) pages!!.size else 0


    /**
     * restituisce la pagina associata alla posizione, se supera la dimensione della lista torna indieto a mo di foglio arrotolato
     * @param position posizione
     * @return pagina
     */
    fun getPage(position: Int): Page {
        // Needs a non-null, non-empty list, because an empty one makes the modulo below divide by
        // zero. position must not be negative, since a negative remainder is no valid index.
        val dimPages = pages!!.size
        var pagina = position

        // Example: with 10 pages, position 12 gives index 2 and position 10 gives index 0.
        pagina %= dimPages
        return pages!![pagina]
    }

    //restituisce le page enrichments
    fun getPageEnrichments(page: Int): List<Enrichment> {
        // A fresh empty list is returned both when nothing matches and when the matching entry
        // holds null enrichments.
        val return_value = ArrayList<Enrichment>()
        if (enrichments != null && !enrichments!!.isEmpty()) {
            // Only the first entry whose page equals the argument counts, and later entries for
            // the same page are ignored.
            for (pe in enrichments!!) {
                if (pe.page != null && pe.page == page) {
                    return pe.enrichments ?: return_value
                }
            }
        }
        return return_value
    }

    // PATH STRUTTURA FILESYSTEM

    fun getPathFolderTimone(context: Context):String {

        // Throws if newspaper, issue or edition is null. The result ends with a slash, for example
        // filesDir/issues/N/I/E/.
        return context.filesDir.toString() + "/issues/" + newspaper!!.code + "/" + issue!!.code + "/" + edition!!.code + "/"
    }

    fun getPathFolderVersion(context: Context?): String {
        return getPathFolderTimone(context!!) + version + "/"
    }

    fun getFolderCover(pathTimone: String): String {
        return pathTimone + "/COVER/"
    }

    fun getPathCover(context:Context): String {

        // The density is read from the display once and then kept. Because it is also parceled, a
        // restored object keeps the value it read before.
        if (density == 0f) {
            density = context.resources.displayMetrics.density
        }
        // DENSITY_DEFAULT is 160 and DENSITY_XHIGH is 320, so the 2x image starts at density 2.0.
        // Density 1.5 gives 240 and coverHigh, while density 3.0 gives 480 and coverHigh2x.
        val dpi = DisplayMetrics.DENSITY_DEFAULT * density

        return if (dpi >= DisplayMetrics.DENSITY_XHIGH) {
            getFolderCover(getPathFolderTimone(context)) + Utility.MD5(cover!!.coverHigh2x!!) + Utility.getExtension(cover!!.coverHigh2x!!)
        } else {
            getFolderCover(getPathFolderTimone(context)) + Utility.MD5(cover!!.coverHigh!!) + Utility.getExtension(cover!!.coverHigh!!)
        }
    }

    fun getPathCoverLow(context: Context): String {

        if (density == 0f) {
            density = context.resources.displayMetrics.density
        }
        // This uses the same density threshold as getPathCover, choosing between coverLow2x and
        // coverLow.
        val dpi = DisplayMetrics.DENSITY_DEFAULT * density

        return if (dpi >= DisplayMetrics.DENSITY_XHIGH) {
            getFolderCover(getPathFolderTimone(context)) + Utility.MD5(cover!!.coverLow2x!!) + Utility.getExtension(cover!!.coverLow2x!!)
        } else {
            getFolderCover(getPathFolderTimone(context)) + Utility.MD5(cover!!.coverLow!!) + Utility.getExtension(cover!!.coverLow!!)
        }
    }

    fun getPathCoverLow2x(context: Context): String {
        // Always uses coverLow2x, whatever the screen density.
        return getFolderCover(getPathFolderTimone(context)) + Utility.MD5(cover!!.coverLow2x!!) + Utility.getExtension(cover!!.coverLow2x!!)
    }

    fun getPathSQLite(context: Context?):String {

        return getPathFolderVersion(context) + "/sqlite" + ".db"
    }

    fun getGeometries(pagina: Int): LinkedList<Geometry> {

        val out_List = LinkedList<Geometry>()

        // Returns a new list in the stored order and leaves the stored geometries unchanged.
        for (geo in geometries!!) {
            if (geo.page == pagina)
                out_List.add(geo)
        }

        return out_List
    }

    /**
     * restituisce il numero di passing inline fino alla pagina indicata
     * @param position posizione fino a cui contare
     * @return numero di passing inline
     */
    fun getNumberOfPassingPagesUntilPage(position: Int): Int {

        // Counts pages at indices 0 to position minus 1 that are passing pages with an even page
        // number, and position must not exceed the page count. Example: if index 2 is passing with
        // page 4 and index 3 is passing with page 5, position 4 gives 1.
        var count = 0

        //se passo somma uno
        for (i in 0 until position) {

            //estraggo la pagina
            val pg = pages!![i]

            if (pg.isPassingPage)
                if (pg.page!! % 2 == 0)
                    count++
        }

        return count
    }

    fun setGeometries(geometries: LinkedList<Geometry>) {
        this.geometries = geometries
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the Parcel constructor. Density is written too, so the cached value
     * survives a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.newspaper, flags)
        dest.writeParcelable(this.edition, flags)
        dest.writeParcelable(this.issue, flags)
        dest.writeString(this.version)
        dest.writeString(this.sqLite)
        dest.writeParcelable(this.cover, flags)
        dest.writeTypedList(this.pages)
        dest.writeList(this.geometries)
        dest.writeFloat(this.density)
        dest.writeList(this.enrichments)
    }

    protected constructor(`in`: Parcel) : this() {
        this.newspaper = `in`.readParcelable(Newspaper::class.java.classLoader)
        this.edition = `in`.readParcelable(Edition::class.java.classLoader)
        this.issue = `in`.readParcelable(Issue::class.java.classLoader)
        this.version = `in`.readString()
        this.sqLite = `in`.readString()
        this.cover = `in`.readParcelable(Cover::class.java.classLoader)
        this.pages = `in`.createTypedArrayList(Page.CREATOR)
        // readList fills an existing list, so fresh lists are created first. geometries comes back
        // as a LinkedList and enrichments as an ArrayList.
        this.geometries = LinkedList<Geometry>()
        `in`.readList(this.geometries!!, Geometry::class.java.classLoader)
        this.density = `in`.readFloat()
        this.enrichments = ArrayList<PageEnrichments>()
        `in`.readList(this.enrichments!!, PageEnrichments::class.java.classLoader)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Timone> = object : Parcelable.Creator<Timone> {
            override fun createFromParcel(source: Parcel): Timone {
                return Timone(source)
            }

            override fun newArray(size: Int): Array<Timone?> {
                return arrayOfNulls(size)
            }
        }
    }
}
