/*
 * Holds the four cover image URLs that Gson reads from the JSON, and lets the object travel
 * between Android components as a Parcelable. writeToParcel writes the four strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must change together.
 */
package it.libero.rest.model.timone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * copia dall'oggetto copertina del timone
 */
class Cover : Parcelable {

    @Expose @SerializedName("cover_low")
    var coverLow: String? = null
    @Expose @SerializedName("cover_low_2x")
    var coverLow2x: String? = null
    @Expose @SerializedName("cover_high")
    var coverHigh: String? = null
    @Expose @SerializedName("cover_high_2x")
    var coverHigh2x: String? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is low, low 2x, high, high 2x, and the constructor below depends on it.
        dest.writeString(this.coverLow)
        dest.writeString(this.coverLow2x)
        dest.writeString(this.coverHigh)
        dest.writeString(this.coverHigh2x)
    }

    protected constructor(`in`: Parcel) {
        // A null string written by writeToParcel comes back here as null.
        this.coverLow = `in`.readString()
        this.coverLow2x = `in`.readString()
        this.coverHigh = `in`.readString()
        this.coverHigh2x = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Cover> = object : Parcelable.Creator<Cover> {
            override fun createFromParcel(source: Parcel): Cover {
                return Cover(source)
            }

            override fun newArray(size: Int): Array<Cover?> {
                return arrayOfNulls(size)
            }
        }
    }
}
