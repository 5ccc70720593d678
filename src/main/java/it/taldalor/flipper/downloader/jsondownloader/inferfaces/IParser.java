package it.taldalor.flipper.downloader.jsondownloader.inferfaces;

/**
 * Receives the parsed object of a JSON download, or the failure.
 */
public interface IParser {
    void parseCompleted(Object result);

    void parseError(boolean connectionError);
}
