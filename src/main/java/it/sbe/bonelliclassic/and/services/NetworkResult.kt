/*
 * Outcome of a device call: payload on success, server message on error, or the thrown failure.
 */
package it.sbe.bonelliclassic.and.services

sealed class NetworkResult {
    data class ResponseSuccess<out T>(val data: T) : NetworkResult()
    data class ResponseError(val errorMessage: String?) : NetworkResult()
    data class Exception(val exception: Throwable) : NetworkResult()
}
