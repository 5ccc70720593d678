package it.taldalor.flipper.downloader.jsondownloader.inferfaces;

import org.json.JSONException;

/**
 * Turns a JSON reply into the object handed to IParser.parseCompleted.
 */
public interface IObjParser {
    Object parse(String result) throws JSONException;
}
