/*
 * A Downloader thread that registers itself as its own IDownloader. The raw text from run()
 * arrives in parse, is turned into an object by the IObjParser, and is passed to the IParser
 * listener, on the Activity's UI thread by default. Errors take the same route to parseError.
 * onDestroy clears the listener, parser and context, so UI callbacks that are still queued find a
 * null context and do nothing.
 */
package it.taldalor.flipper.downloader.jsondownloader;

import android.app.Activity;
import android.content.Context;

import it.taldalor.flipper.downloader.jsondownloader.inferfaces.IDownloader;
import it.taldalor.flipper.downloader.jsondownloader.inferfaces.IObjParser;
import it.taldalor.flipper.downloader.jsondownloader.inferfaces.IParser;

import java.util.HashMap;

import org.json.JSONException;

public class DownloadJSON extends Downloader implements IDownloader, IParser {
    /**
     * Null until setiParser is called; results that arrive while it is null are dropped.
     */
    IParser iParser;
    private IObjParser iObjParser;
    /**
     * When true, context must be an Activity, because delivery casts it to post to the UI thread.
     */
    private boolean mOnUIThread = true;

    public DownloadJSON(Context c, String url, IObjParser iObjParser) {
        super(c, url);
        // Registering itself sends Downloader.run's parse and error calls back here.
        // setiDownloader also turns on caching when the runtime type is DownloadJSONCached.
        setiDownloader(this);
        this.iObjParser = iObjParser;
    }

    public DownloadJSON(Context context, String url, HashMap<String, String> params, IObjParser iObjParser) {
        super(context, url, params);
        setiDownloader(this);
        this.iObjParser = iObjParser;
    }

    public DownloadJSON(Context context, String url, IObjParser iObjParser, boolean onUIThread) {
        super(context, url);
        this.mOnUIThread = onUIThread;
        setiDownloader(this);
        this.iObjParser = iObjParser;
    }

    public DownloadJSON(Context context, String url, HashMap<String, String> params, IObjParser iObjParser, boolean onUIThread) {
        super(context, url, params);
        this.iObjParser = iObjParser;
        this.mOnUIThread = onUIThread;
        setiDownloader(this);
    }

    /**
     * Same as the previous constructor with the last two arguments swapped.
     */
    public DownloadJSON(Context context, String url, HashMap<String, String> params, boolean onUIThread, IObjParser iObjParser) {
        super(context, url, params);
        this.mOnUIThread = onUIThread;
        setiDownloader(this);
        this.iObjParser = iObjParser;
    }

    public void setiParser(IParser iParser) {
        this.iParser = iParser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iParser = null;
        iObjParser = null;
        setiDownloader(null);
        context = null;
        // Only a request to the runtime to collect garbage.
        System.gc();
    }

    @Override
    public void parse(final String result) throws JSONException {
        if(context != null) {
            // Parsing runs on the downloader thread; only delivery of the finished object moves to
            // the UI thread.
            final Object o = iObjParser.parse(result);
            if (mOnUIThread) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onDestroy may run between posting the Runnable and
                        // its execution.
                        if (context != null) {
                            parseCompleted(o);
                        }
                    }
                });
            } else {
                parseCompleted(o);
            }
        }
    }

    @Override
    public void error(final boolean connectionError) {
        // Read once, since onDestroy may clear the field on the UI thread meanwhile.
        Context c = context;
        if(c != null) {
            if (mOnUIThread) {
                ((Activity) c).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            parseError(connectionError);
                        }
                    }
                });
            } else {
                parseError(connectionError);
            }
        }
    }

    @Override
    public void parseCompleted(Object result) {
        // Results are dropped when no listener is set or after onDestroy.
        if(iParser != null) {
            iParser.parseCompleted(result);
        }
    }

    @Override
    public void parseError(boolean connectionError) {
        if(iParser != null) {
            iParser.parseError(connectionError);
        }
    }
}
