/*
 * Response holding a required status string plus a nullable deleted count and a nullable result.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class DeleteDeviceResponse(
    val records_deleted: Int?,
    val status: String,
    val result: ResponseResult?
)
