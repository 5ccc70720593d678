/*
 * Background thread that fetches a URL by POST (the default) or GET through NetworkUtility and
 * passes the text to its IDownloader. When that IDownloader is a DownloadJSONCached, non-empty
 * replies are written through CacheDownloader under a url-plus-params key, and an empty reply is
 * replaced by the cached text. An empty result with nothing cached leads to error(true), and an
 * exception leads to error(false) unless the thread was interrupted. setiDownloader must be called
 * before start, or results go nowhere.
 */
package it.taldalor.flipper.downloader.jsondownloader;

import android.content.Context;

import it.taldalor.flipper.downloader.call.CacheDownloader;
import it.taldalor.flipper.downloader.jsondownloader.inferfaces.IDownloader;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.network.NetworkUtility;

import java.util.HashMap;

import org.json.JSONException;

public class Downloader extends Thread implements Runnable, IDownloader {
    private static final String TAG = "Downloader";
    /**
     * Package-private so DownloadJSON can read and clear it.
     */
    Context context;
    private IDownloader iDownloader;
    /**
     * Set only from the IDownloader's runtime type in setiDownloader.
     */
    private boolean cached = false;
    private String url;
    private HashMap<String, String> params;
    private boolean post = true;
    /**
     * Set by interrupt so that a destroyed downloader does not report a late error or fresh reply.
     */
    private boolean interrupted = false;

    Downloader(Context c, String url) {
        this.context = c;
        this.url = url;
    }

    Downloader(Context c, String url, HashMap<String, String> params) {
        this.params = params;
        this.url = url;
        this.context = c;
    }

    Downloader(Context c, String url, HashMap<String, String> params, boolean post) {
        this.context = c;
        this.url = url;
        this.post = post;
        this.params = params;
    }

    void setiDownloader(IDownloader iDownloader) {
        this.iDownloader = iDownloader;
        cached = iDownloader instanceof DownloadJSONCached;
    }

    @Override
    public void run() {
        try {
            String result;
            // Stays empty without params, so the cache key is just the URL.
            String suffix = "";
            if(params != null) {
                suffix = params.toString();
            }
            if(params != null) {
                DSLog.INSTANCE.d(TAG, String.format("Downloader - URL [%s] Params: [%s]", url, suffix));
            }
            if(post) {
                result = NetworkUtility.post(url, params);
            } else {
                result = NetworkUtility.get(url, params);
            }

            DSLog.INSTANCE.d(TAG, String.format("Downloader - URL [%s] Response: [%s]", url, result));

            // Cache key example: url "u" with params {a=1} gives the key "u{a=1}", which
            // CacheDownloader hashes into a file name.
            if(cached && !"".equals(result)) {
                CacheDownloader.writeCacheFile(context, result, url + suffix);
            }

            if ("".equals(result)) {
                if(cached) {
                    result = CacheDownloader.readCacheFile(context, url + suffix);
                }
                // Also reached without caching; true marks it as a connection error, not a parse
                // error.
                if ("".equals(result)) {
                    error(true);
                } else {
                    parse(result);
                }
            } else if(!interrupted) {
                // A fresh non-empty reply is delivered only if the thread was not interrupted.
                parse(result);
            }
        } catch (Exception e) {
            // Exceptions from the network call or from parse both end here as a non-connection
            // error.
            if(!interrupted) {
                error(false);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void interrupt() {
        // The flag is set before Thread.interrupt so that run sees it even if the blocking call
        // ignores the interrupt.
        interrupted = true;
        super.interrupt();
    }

    /**
     * References are cleared before interrupting. If run is still working, it finds iDownloader
     * null, so parse and error do nothing.
     */
    public void onDestroy() {
        iDownloader = null;
        context = null;
        url = null;
        params = null;
        interrupt();
    }

    @Override
    public void error(boolean connectionError) {
        if(iDownloader != null) {
            iDownloader.error(connectionError);
        }
    }

    @Override
    public void parse(String result) throws JSONException {
        if(iDownloader != null) {
            iDownloader.parse(result);
        }
    }
}
