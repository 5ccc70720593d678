package it.taldalor.flipper.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.db.models.Favorite;
import it.taldalor.sfogliatore.R;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.SizeConverter;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ArticleWebview {

    private static final String TAG = "ArticleWebview";

    private WebView webView;
    private ArticleWebviewEvents events;
    private Favorite currentFavorite;
    /**
     * Chooses between the article URL and the favourites URL in startLoading.
     */
    private boolean isArticle;
    private boolean isSpeaking;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler handler;

    /**
     * Starts loading at once; the other constructor leaves the call to startLoading to the caller.
     */
    public ArticleWebview(WebView webView, Favorite currentFavorite) {
        isArticle = true;
        this.currentFavorite = currentFavorite;
        this.webView = webView;
        init();
        startLoading();
    }

    public ArticleWebview(WebView webView) {
        this.webView = webView;
        isArticle = false;
        init();
    }

    public void startLoading() {
        String urlArticle = isArticle ? ArticleBuilder.getUrlArticle(webView.getContext()) : ArticleBuilder.getUrlFavorite(webView.getContext());
        webView.loadUrl(urlArticle);
    }

    private void init() {
        handler = new Handler(webView.getContext().getMainLooper());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every load bypasses the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                DSLog.INSTANCE.d(TAG, "onConsoleMessage " + message);
                if (message.startsWith("settings ")) {
                    openSettings(message);
                }
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                events.startLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                DSLog.INSTANCE.d(TAG, "shouldOverrideUrlLoading " + url);

                if (url.startsWith("dsh://")) {

                    if (url.startsWith("dsh://article.load")) {

                        // Loads the article, then reapplies speaking, then sets the favourite
                        // button, and only then reports completedLoading.
                        url = ArticleBuilder.getLoadArticle(currentFavorite, 0);
                        // setSpeaking posts its script to the handler, so it runs after the loads
                        // queued directly in this branch.
                        setSpeaking(isSpeaking);

                        view.loadUrl(url);

                        url = ArticleBuilder.setFavorite(currentFavorite);
                        view.loadUrl(url);

                        events.completedLoading();

                    } else if (url.startsWith("dsh://article.audio")) {

                        events.speak();

                    } else if (url.startsWith("dsh://article.settings")) {
                        // The page's button position comes back asynchronously through
                        // onConsoleMessage as "settings " followed by JSON.
                        url = "javascript:console.log('settings ' + dsh.getButtonSettingsPreferitiPosition());";
                        view.loadUrl(url);
                    } else if (url.startsWith("dsh://article.fullscreen")) {

                        events.fullscreen();

                    } else if (url.startsWith("dsh://article.share.email")) {

                        events.shareEmail();

                    } else if (url.startsWith("dsh://article.share")) {

                        events.shareURL();

                    } else if (url.startsWith("dsh://article.favourite")) {

                        // The favourite is saved first, then its archive flag is flipped, and the
                        // button is redrawn from the flipped state.
                        ArticleBuilder.saveFavorite(view.getContext(), currentFavorite);
                        currentFavorite.setInArchive(!currentFavorite.isInArchive());
                        view.loadUrl(ArticleBuilder.setFavorite(currentFavorite));

                    } else if (url.startsWith("dsh://article.trash")) {

                        view.loadUrl(ArticleBuilder.setTrash(true));
                        // The trash state is shown, and 50 ms later the delete event fires and the
                        // trash state is cleared.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                events.delete();
                                view.loadUrl(ArticleBuilder.setTrash(false));
                            }
                        }, 50l);
                    }

                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public static void shareURL(String html, Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, html);
        context.startActivity(Intent.createChooser(sendIntent, "Condividi"));
    }

    public static void shareEmail(Favorite currentFavorite, Context context) {
        try {
            String html = currentFavorite.getHeadline() == null ? "" : currentFavorite.getHeadline();
            Document doc = Jsoup.parse(html);
            String headline = doc.text();
            // Text longer than 200 characters is cut to its first 200, so a 350-character text
            // sends characters 0 to 199; null becomes empty.
            String text = currentFavorite.getText() == null ? "" : currentFavorite.getText().length() > 200 ?  currentFavorite.getText().substring(0,200) : currentFavorite.getText();
            // The subject is formatted with the raw headline HTML, and its markup is stripped with
            // Jsoup when it is put in the intent.
            String subject = String.format(context.getString(R.string.share_object), html);
            String body = String.format(context.getString(R.string.share_text), headline, headline, text);
            // A mailto URI with no recipient lets the user pick the address in the mail app.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, Jsoup.parse(subject).text());
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.share_title)));
        } catch (Exception ex) {}
    }

    private void openSettings(String message) {
        try {
            // For the message settings {"y":"40"} the prefix is removed, y parses to 40.0 dp and
            // is converted to pixels for the event.
            JSONObject json = new JSONObject(message.replace("settings ", ""));
            String y = json.getString("y");
            float positionDp = Float.parseFloat(y);
            int positionPixel = (int) SizeConverter.convertDpToPixel(positionDp);
            events.openSettings(positionPixel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCurrentScrollY() {
        return webView.getScrollY();
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
        // Posting through the handler lets callers on any thread change the state; the script is
        // loaded later on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(ArticleBuilder.setSpeaking(isSpeaking));
            }
        });
    }

    public void setEvents(ArticleWebviewEvents events) {
        this.events = events;
    }

    public void onResume() {
        if (null != webView) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (null != webView) {
            webView.onPause();
        }
    }

    public void onDestroy() {
        if(null != webView) {
            webView.destroy();
            webView = null;
        }
        // Pending posted runnables, including a delayed trash reset, are dropped so none runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void setCurrentFavorite(Favorite currentFavorite) {
        this.currentFavorite = currentFavorite;
    }

    public void setDefaultFontSize(int fontSize) {
        // Converts an absolute slider step to a change from DEFAULT_FONT_SIZE; step 7 gives
        // setFontSize(2), step 5 gives 0.
        setFontSize(fontSize - SettingsView.DEFAULT_FONT_SIZE);
    }

    public void setFontSize(int fontSize) {
        webView.loadUrl(ArticleBuilder.getChangeFontSize(fontSize));
    }

    public void setSettings(boolean visible) {
        webView.loadUrl(ArticleBuilder.setSettings(visible));
    }

    public void setFullScreen(boolean fullScreen) {
        webView.loadUrl(ArticleBuilder.setFullScreen(fullScreen));
    }

    public void setEmail(boolean visible) {
        webView.loadUrl(ArticleBuilder.setEmail(visible));
    }

    public void setFavorite() {
        // Replaces the favourite button with the trash button, as used on the favourites page.
        webView.loadUrl(ArticleBuilder.hideFavouriteButton());
        webView.loadUrl(ArticleBuilder.showTrashButton());
    }
}
