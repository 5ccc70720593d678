/*
 * Holds a newspaper that is filled either by Gson from JSON or from a Parcel. writeToParcel writes
 * code and then description, init reads them in the same order, and CREATOR rebuilds an instance
 * by handing the Parcel to the constructor.
 */
package it.libero.rest.model.timone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Newspaper of the timone: {"code","description"}. The constructor reads a Parcel, or makes an empty
 * one when given null.
 */
class Newspaper(`in`: Parcel?) : Parcelable, Serializable {

    @Expose @SerializedName("code")
    var code: String? = null

    @Expose @SerializedName("description")
    var description: String? = null

    /**
     * A null Parcel leaves both fields null; otherwise the reads mirror the writes in
     * writeToParcel.
     */
    init {
        if (`in` != null) {
            this.code = `in`.readString()
            this.description = `in`.readString()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so a missing code or description survives the round trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.code)
        dest.writeString(this.description)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Newspaper> = object : Parcelable.Creator<Newspaper> {
            override fun createFromParcel(source: Parcel): Newspaper {
                return Newspaper(source)
            }

            // Gives an array of null slots of the requested size.
            override fun newArray(size: Int): Array<Newspaper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
