package it.libero.rest;

/**
 * Callback of the CallAPI requests. Java, so that Kotlin callers may take the result as T or T?
 * and the message as String: CallAPI hands on null results and messages as they come.
 */
public interface ResponseInterface<T> {
    void onResponseLoaded(T t);

    void onResponseFailed(String message);
}
