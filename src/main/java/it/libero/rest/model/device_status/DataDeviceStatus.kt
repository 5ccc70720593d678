/*
 * Device status holding a token, user id, username, and super-user and subscribed flags, read by
 * Gson and passed between Android components as a Parcelable. writeToParcel and the parcel
 * constructor must handle the same five values in the same order, because a Parcel carries no
 * field names. CREATOR rebuilds instances through that constructor.
 */
package it.libero.rest.model.device_status

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataDeviceStatus : Serializable, Parcelable{
    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("user_id")
    var userId: Int? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

    @Expose
    @SerializedName("super_user")
    var superUser: Boolean? = null

    @Expose
    @SerializedName("subscribed")
    var subscribed: Boolean? = null

    /**
     * Reads the values back in write order. readValue with the boxed type returns a written null
     * as null rather than 0 or false.
     */
    protected constructor(parcel: Parcel) {
        token = parcel.readString()
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        username = parcel.readString()
        superUser = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        subscribed = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeValue(userId)
        parcel.writeString(username)
        parcel.writeValue(superUser)
        parcel.writeValue(subscribed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataDeviceStatus> = object : Parcelable.Creator<DataDeviceStatus> {
            override fun createFromParcel(parcel: Parcel): DataDeviceStatus {
                return DataDeviceStatus(parcel)
            }

            override fun newArray(size: Int): Array<DataDeviceStatus?> {
                return arrayOfNulls(size)
            }
        }
    }


}
