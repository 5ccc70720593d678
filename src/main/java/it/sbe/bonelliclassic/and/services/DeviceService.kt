/*
 * Wraps each DeviceApi call and turns the outcome into a NetworkResult. The token is sent as
 * "Bearer <token>". A body whose status is exactly "KO" becomes ResponseError with the server
 * message, any other body becomes ResponseSuccess with its payload, and anything thrown becomes
 * Exception. Callers then use getData to pull a list out of a success.
 */
package it.sbe.bonelliclassic.and.services

import android.util.Log
import it.libero.rest.Params
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DeviceService {

    private val TAG = this::class.java.simpleName

    /**
     * Built on first use, so the base URL is read from Params only once; later endpoint changes
     * are not picked up by this instance.
     */
    private val deviceApi by lazy {
        Retrofit.Builder()
            .baseUrl(Params.getInstance().endpoint)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DeviceApi::class.java)
    }

    suspend fun getDevices(token: String, params: HashMap<String, String>): NetworkResult {

        return try {
            val response = deviceApi.getDevices(
                "Bearer $token",
                params
            )
            // Only the exact string "KO" counts as an error; a null or any other status is a
            // success, even when devices is null.
            if (response.status == "KO"){
                Log.d(TAG, "getDevices On response error, message: ${response.result?.msg}")
                NetworkResult.ResponseError(response.result?.msg)
            }
            else {
                Log.d(TAG, "getDevices On response success, item size: ${response.devices?.size}")
                NetworkResult.ResponseSuccess(response.devices)
            }
        } catch (t: Throwable) {
            Log.d(TAG, "getDevices On failure, message: ${t.message}")
            NetworkResult.Exception(t)
        }

    }

    suspend fun getDeviceThreshold(token: String, params : HashMap<String, String>): NetworkResult {

        return try {
            val response = deviceApi.getThreshold(
                "Bearer $token",
                params
            )
            if (response.limit == "KO") {
                Log.d(TAG, "getThreshold On response error, limit: ${response.limit}")
                NetworkResult.ResponseSuccess(response.limit)
            } else {
                Log.d(TAG, "getThreshold On response success, limit: ${response.limit}")
                NetworkResult.ResponseSuccess(response.limit)
            }
        } catch (t: Throwable) {
            Log.d(TAG, "getThreshold On failure, message: ${t.message}")
            NetworkResult.Exception(t)
        }

    }

    suspend fun deleteDevices(token: String, params : HashMap<String, String>): NetworkResult {

        return try {
            val response = deviceApi.deleteDevices(
                "Bearer $token",
                params
            )
            if (response.status == "KO") {
                Log.d(TAG, "deleteDevice On response error, message: ${response.result?.msg}")
                NetworkResult.ResponseError(response.result?.msg)
            } else {
                Log.d(TAG, "deleteDevice On response success, records deleted: ${response.records_deleted}")
                NetworkResult.ResponseSuccess(response.records_deleted)
            }
        } catch (t: Throwable) {
            Log.d(TAG, "deleteDevice On failure, message: ${t.message}")
            NetworkResult.Exception(t)
        }

    }
}

/**
 * Because of erasure the cast checks only that the data is a list, not its element type. Errors,
 * exceptions and payloads that are not lists all yield an empty list.
 */
fun<T> NetworkResult.getData(): List<T> {
    return when (this) {
        is NetworkResult.ResponseSuccess<*> -> data as? MutableList<T> ?: mutableListOf()
        else -> mutableListOf()
    }
}
