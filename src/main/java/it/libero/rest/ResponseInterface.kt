package it.libero.rest

/**
 * Being "in T" lets a supertype's listener receive subtype results.
 */
interface ResponseInterface<in T> {
    fun onResponseLoaded(t: T)
    fun onResponseFailed(message: String?)
}
