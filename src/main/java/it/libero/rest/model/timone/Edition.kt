/*
 * Holds an edition that is filled either by Gson from JSON or from a Parcel. writeToParcel writes
 * id, code and description in that order, and init reads them back in the same order. CREATOR
 * rebuilds an instance by passing the Parcel to the constructor.
 */
package it.libero.rest.model.timone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Edition of the timone: {"id","code","description"}; id is read as text (a number 12 gives "12").
 * The constructor reads a Parcel, or makes an empty one when given null.
 */
class Edition(`in`: Parcel?) : Parcelable, Serializable {

    @Expose @SerializedName("id")
    var id: String? = null

    @Expose @SerializedName("code")
    var code: String? = null

    @Expose @SerializedName("description")
    var description: String? = null

    /**
     * Reads must follow the write order in writeToParcel exactly, or the fields come back swapped.
     */
    init {
        if (`in` != null) {
            this.id = `in`.readString()
            this.code = `in`.readString()
            this.description = `in`.readString()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so a null field is written and later read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.code)
        dest.writeString(this.description)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Edition> = object : Parcelable.Creator<Edition> {
            // The constructor does the reading, so the Parcel must come from writeToParcel of this
            // class.
            override fun createFromParcel(source: Parcel): Edition {
                return Edition(source)
            }

            // Gives an array of null slots of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<Edition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
