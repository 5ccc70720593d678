/*
 * Declares the Retrofit calls for listing a user's devices, reading the device limit and unbinding
 * devices. Each is a suspend call that takes the full authorization header value plus free query
 * parameters. Each response body is converted into the model named as its return type.
 */
package it.sbe.bonelliclassic.and.services

import it.sbe.bonelliclassic.and.edicola.models.DeleteDeviceResponse
import it.sbe.bonelliclassic.and.edicola.models.GetDeviceResponse
import it.sbe.bonelliclassic.and.edicola.models.Threshold
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

interface DeviceApi {

    @GET("userdevices")
    suspend fun getDevices(@Header("authorization") auth: String, @QueryMap params: HashMap<String, String>): GetDeviceResponse

    @GET("userdevices/limit")
    suspend fun getThreshold(@Header("authorization") auth: String, @QueryMap params: HashMap<String, String>): Threshold

    @DELETE("devices/unbind")
    suspend fun deleteDevices(@Header("authorization") auth: String, @QueryMap params: HashMap<String, String>): DeleteDeviceResponse

}
