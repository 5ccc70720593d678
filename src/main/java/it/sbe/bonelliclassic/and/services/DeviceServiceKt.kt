package it.sbe.bonelliclassic.and.services

/**
 * Any non-success result, or data that is not a MutableList (including null), yields a new empty
 * list.
 */
fun<T> NetworkResult.getData(): List<T> {
    return when (this) {
        is NetworkResult.ResponseSuccess<*> -> data as? MutableList<T> ?: mutableListOf()
        else -> mutableListOf()
    }
}
