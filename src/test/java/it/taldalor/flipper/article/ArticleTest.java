package it.taldalor.flipper.article;

import static it.taldalor.flipper.ExtrasFixture.flipper;
import static it.taldalor.flipper.ExtrasFixture.surface;
import static it.taldalor.flipper.ExtrasFixture.tap;
import static it.taldalor.flipper.ExtrasFixture.timone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import it.db.ConfigurationDB;
import it.libero.rest.model.timone.Timone;
import it.taldalor.flipper.Flipper;
import it.taldalor.sfogliatore.R;
import it.taldalor.utility.SQLiteTimoneHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The article of a panel: opened by a tap on it, read aloud, resized and shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleTest {

    private ActivityController<ActivityArticle> controller;
    private ActivityArticle article;
    private WebView webView;
    private WebViewClient page;

    @Before
    public void openArticleFromItsPanel() throws Exception {
        Timone timone = timone();
        Flipper flipper = flipper();
        // The SQLite file (SCHEMA.md) with article 5 in the lower part of page 4.
        File file = new File(timone.getPathSQLite(flipper));
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE geometry (id INTEGER PRIMARY KEY, page INTEGER, type INTEGER, x REAL, y REAL, width REAL,"
                + " height REAL, priority INTEGER, element INTEGER, article_id INTEGER, to_page INTEGER)");
        db.execSQL("INSERT INTO geometry VALUES (1, 4, 1, 0.1, 0.5, 0.8, 0.3, 1, 1, 5, 0)");
        db.execSQL("CREATE TABLE article (id INTEGER PRIMARY KEY, signature TEXT, text TEXT, headline TEXT, subheading TEXT, subhead TEXT)");
        db.execSQL("INSERT INTO article VALUES (5, 'G. L. B.', '<p>Tex parte. Arriva a Tucson!</p>', '<b>Aquila</b>', 'Nel deserto', 'Avventura')");
        db.close();
        timone.setGeometries(SQLiteTimoneHelper.loadGeometry(file.getPath()));

        // Landscape item 3 is the spread of pages 4 and 5: the article lies at (50,500)-(450,800).
        Intent intent = tap(flipper, surface(flipper, timone, Configuration.ORIENTATION_LANDSCAPE, 3), 250, 650);
        controller = Robolectric.buildActivity(ActivityArticle.class, intent).setup();
        article = controller.get();
        webView = article.findViewById(R.id.webview);
        page = shadowOf(webView).getWebViewClient();
    }

    @After
    public void close() {
        controller.pause().stop().destroy(); // lets go of the shared speech engine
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
        assertEquals(View.GONE, article.findViewById(R.id.background).getVisibility());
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
    public void readingAloudLastsToTheLastPhraseAndThenStartsOver() throws Exception {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine gets ready after the article opened
        page.shouldOverrideUrlLoading(webView, "dsh://article.audio");
        UtteranceProgressListener engine = tts.getUtteranceProgressListener();
        engine.onDone("completed");
        assertTrue(speaking()); // three of the four phrases still to come
        engine.onDone("completed");
        engine.onDone("completed");
        engine.onDone("completed");
        assertFalse(speaking());

        page.shouldOverrideUrlLoading(webView, "dsh://article.audio");
        assertEquals(8, tts.getSpokenTextList().size());
        assertTrue(speaking());
    }

    private boolean speaking() throws Exception {
        Field view = ActivityArticle.class.getDeclaredField("articleWebview");
        view.setAccessible(true);
        Field speaking = ArticleWebview.class.getDeclaredField("isSpeaking");
        speaking.setAccessible(true);
        return speaking.getBoolean(view.get(article));
    }

    /** The article as a fragment of another screen. */
    public static class ArticleFragment extends AbsFragmentArticle {
        final List<Boolean> speaking = new ArrayList<>();
        @Override protected void setSpeaking(boolean speaking) { this.speaking.add(speaking); }
        @Override public void fullscreen() {}
        @Override public void shareURL() {}
        @Override public void completedLoading() {}
        @Override public void delete() {}
        @Override public void startLoading() {}
        @Override public void openSettings(int y) {}
        @Override public void shareEmail() {}
    }

    @Test
    public void aFragmentReadsAloudUntilItsLastPhrase() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ArticleFragment fragment = new ArticleFragment();
        fragment.setFavorite(article.favorite);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        fragment.speak();
        shadowOf(Looper.getMainLooper()).idle(); // the engine speaks the four phrases in turn
        assertEquals(Arrays.asList(true, false), fragment.speaking);
        host.pause().stop().destroy();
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
        assertEquals("http://127.0.0.1:8642/share?newspaper=tramonto&issue=19580915&edition=COL&issue_date=1958-09-15"
                + "&startpage=4&displaypages=2&articleId=5", send.getStringExtra(Intent.EXTRA_TEXT));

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
