/*
 * Carries a status string with a device list and result, either of which may be null.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class GetDeviceResponse(
    val devices: List<Device>?,
    val status: String,
    val result: ResponseResult?
)
