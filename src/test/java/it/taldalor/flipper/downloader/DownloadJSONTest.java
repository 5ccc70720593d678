/*
 * Checks two parts of the JSON downloading code. CacheDownloader's stored replies go into its
 * cache folder and clearCache removes them. A DownloadJSON created with the application context
 * must deliver its parsed result straight to its IParser within the parse call.
 */
package it.taldalor.flipper.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import it.taldalor.flipper.downloader.call.CacheDownloader;
import it.taldalor.flipper.downloader.jsondownloader.DownloadJSON;
import it.taldalor.flipper.downloader.jsondownloader.inferfaces.IParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The JSON downloader's stored replies and its callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadJSONTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedRepliesLieInTheCacheFolderAndClearingRemovesThem() {
        // The key is a full URL, braces included, and must still produce exactly one stored file.
        assertTrue(CacheDownloader.writeCacheFile(app, "{\"ok\":true}", "http://127.0.0.1:8642/api/issues{page=1}"));
        assertEquals(1, CacheDownloader.getCacheFolder(app).list().length);
        assertTrue(CacheDownloader.clearCache(app));
        // After clearing, the files folder must have no entries at all.
        assertArrayEquals(new String[0], app.getFilesDir().list());
    }

    @Test
    public void aDownloaderKeptOffTheUiThreadReportsOnTheCallingThread() throws Exception {
        final List<Object> results = new ArrayList<>();
        // The last argument returns its input unchanged, so the parsed result is the raw string
        // itself.
        DownloadJSON download = new DownloadJSON(app, "http://127.0.0.1:8642/api/issues", new HashMap<String, String>(), false, result -> result);
        download.setiParser(new IParser() {
            @Override
            public void parseCompleted(Object result) {
                results.add(result);
            }

            @Override
            public void parseError(boolean connectionError) {
            }
        });
        download.parse("{}"); // an application context has no UI thread to post to
        // The callback ran before parse returned, with the string exactly as given.
        assertEquals(Collections.singletonList("{}"), results);
    }
}
