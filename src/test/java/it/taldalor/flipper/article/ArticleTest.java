package it.taldalor.flipper.article;

import static it.taldalor.flipper.ExtrasFixture.flipper;
import static it.taldalor.flipper.ExtrasFixture.surface;
import static it.taldalor.flipper.ExtrasFixture.tap;
import static it.taldalor.flipper.ExtrasFixture.timone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedList;
import java.util.Locale;

import it.db.ConfigurationDB;
import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.geometry.GeometryElement;
import it.libero.rest.model.timone.Timone;
import it.taldalor.flipper.Flipper;
import it.taldalor.sfogliatore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The article of a panel: opened by a tap on it, read aloud, resized and shared. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private ActivityArticle article;
    private WebView webView;
    private WebViewClient page;

    @Before
    public void openArticleFromItsPanel() {
        Flipper flipper = flipper();
        Timone timone = timone();
        File file = new File(timone.getPathSQLite(flipper));
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE article (id INTEGER PRIMARY KEY, signature TEXT, text TEXT, headline TEXT, subheading TEXT, subhead TEXT)");
        db.execSQL("INSERT INTO article VALUES (5, 'G. L. B.', '<p>Tex parte. Arriva a Tucson!</p>', '<b>Aquila</b>', 'Nel deserto', 'Avventura')");
        db.close();
        GeometryElement panel = new GeometryElement();
        panel.setPage(1);
        panel.setX(0.5f);
        panel.setY(0.5f);
        panel.setWidth(0.5f);
        panel.setHeight(0.5f);
        panel.setArticleId(5);
        LinkedList<Geometry> geometries = new LinkedList<>(Arrays.asList(panel));

        Intent intent = tap(flipper, surface(flipper, timone, geometries, false), 600, 800);
        article = Robolectric.buildActivity(ActivityArticle.class, intent).setup().get();
        webView = article.findViewById(R.id.webview);
        page = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void opensWithItsText() throws Exception {
        String url = ArticleBuilder.getUrlArticle(article);
        assertTrue(url.startsWith("file:///android_asset/edicola/articolo.html?"));
        article.getAssets().open("edicola/articolo.html").close();
        final List<String> calls = new ArrayList<>();
        WebView recorder = new WebView(article) {
            @Override
            public void loadUrl(String url) {
                calls.add(url);
            }
        };
        page.shouldOverrideUrlLoading(recorder, "dsh://article.load");
        assertTrue(calls.get(0), calls.get(0).startsWith("javascript:dsh.setArticolo({")
                && calls.get(0).contains("Tex parte. Arriva a Tucson!") && calls.get(0).contains("Aquila"));
    }

    @Test
    public void readsTheArticleAloudInItalian() {
        page.shouldOverrideUrlLoading(webView, "dsh://article.audio");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Locale.ITALIAN, tts.getCurrentLanguage());
        assertEquals(Arrays.asList("Aquila", "Nel deserto", "Tex parte.", "Arriva a Tucson!"), tts.getSpokenTextList());
    }

    @Test
    public void fontSizeChangesAndIsKept() {
        shadowOf(webView).getWebChromeClient().onConsoleMessage("settings {\"y\":\"40\"}", 1, "");
        SeekBar seekBar = article.getWindow().getDecorView().findViewById(R.id.progressText);
        assertEquals(View.VISIBLE, ((View) seekBar.getParent().getParent().getParent()).getVisibility());
        seekBar.setProgress(8);
        assertEquals("javascript:dsh.changeFontSize(3);", shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(article).getInt("SAVE_CURRENT_FONTSIZE", 0));
    }

    @Test
    public void sharesByUrlAndByEmail() {
        page.shouldOverrideUrlLoading(webView, "dsh://article.share");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8642/share?newspaper=TEX&issue=20240105&edition=BN&issue_date=2024-01-05"
                + "&startpage=1&displaypages=2&articleId=5", send.getStringExtra(Intent.EXTRA_TEXT));

        page.shouldOverrideUrlLoading(webView, "dsh://article.share.email");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent mail = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Aquila"));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheArticle() {
        ConfigurationDB db = ConfigurationDB.getInstance(article);
        page.shouldOverrideUrlLoading(webView, "dsh://article.favourite");
        assertTrue(db.isFavoriteInArchive(article.favorite));
        assertEquals("javascript:dsh.setFavourite(true);", shadowOf(webView).getLastLoadedUrl());
        page.shouldOverrideUrlLoading(webView, "dsh://article.favourite");
        assertFalse(db.isFavoriteInArchive(article.favorite));
    }
}
