/*
 * Subclass that differs from DownloadJSON only in its type: Downloader.setiDownloader checks for
 * it with instanceof and turns on caching. Non-empty replies are then saved through
 * CacheDownloader, and an empty reply is replaced by the saved copy.
 */
package it.taldalor.flipper.downloader.jsondownloader;

import android.content.Context;

import it.taldalor.flipper.downloader.jsondownloader.inferfaces.IObjParser;

import java.util.HashMap;

public class DownloadJSONCached extends DownloadJSON {
    /**
     * Set only by the two constructors that take it; defaults to false.
     */
    private boolean override = false;

    /**
     * Each constructor only forwards to DownloadJSON; caching comes from the runtime type, not
     * from any argument.
     */
    public DownloadJSONCached(Context context, String url, IObjParser iObjParser) {
        super(context, url, iObjParser);
    }

    public DownloadJSONCached(Context context, String url, IObjParser iObjParser, boolean onUIThread) {
        super(context, url, iObjParser, onUIThread);
    }

    public DownloadJSONCached(Context context, String url, HashMap<String, String> params, IObjParser iObjParser) {
        super(context, url, params, iObjParser);
    }

    public DownloadJSONCached(Context context, String url, HashMap<String, String> params, IObjParser iObjParser, boolean onUIThread) {
        super(context, url, params, iObjParser, onUIThread);
    }

    public DownloadJSONCached(Context context, String url, HashMap<String, String> params, IObjParser iObjParser, boolean onUIThread, boolean override) {
        super(context, url, params, iObjParser, onUIThread);
        this.override = override;
    }

    public DownloadJSONCached(Context context, String url, IObjParser iObjParser, boolean onUIThread, boolean override) {
        super(context, url, iObjParser, onUIThread);
        this.override = override;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
