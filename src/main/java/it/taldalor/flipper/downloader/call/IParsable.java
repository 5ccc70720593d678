/*
 * Contract for types that build a result object from a JSON reply string.
 */
package it.taldalor.flipper.downloader.call;

import org.json.JSONException;

public interface IParsable<C> {
    C parseJson(String responseBody) throws JSONException;
}
