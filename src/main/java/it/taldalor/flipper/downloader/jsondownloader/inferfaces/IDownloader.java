package it.taldalor.flipper.downloader.jsondownloader.inferfaces;

import org.json.JSONException;

/**
 * Receives the raw reply of a JSON download, or the failure.
 */
public interface IDownloader {
    void parse(String result) throws JSONException;

    void error(boolean connectionError);
}
