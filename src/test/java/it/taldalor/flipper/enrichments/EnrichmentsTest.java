/*
 * Covers the enrichments of the fixture issue. It checks the pixel bounds of their icons in
 * landscape spreads and in portrait, and shows that a tap opens an enrichment only inside its
 * clickable area. It then opens each kind of enrichment screen with the intent a tap returns. Each
 * test gets a fresh Flipper and Timone from ExtrasFixture, and the surfaces it builds for a given
 * orientation and item compute those bounds. Local sites are downloaded and unpacked into the
 * issue's version folder; started polls the looper because that work may end after the tap has
 * returned.
 */
package it.taldalor.flipper.enrichments;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static it.taldalor.flipper.ExtrasFixture.flipper;
import static it.taldalor.flipper.ExtrasFixture.surface;
import static it.taldalor.flipper.ExtrasFixture.tap;
import static it.taldalor.flipper.ExtrasFixture.timone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import it.libero.rest.model.arricchimenti.Enrichment;
import it.libero.rest.model.timone.Timone;
import it.taldalor.flipper.Flipper;
import it.taldalor.flipper.enrichments.gallery.EGallery;
import it.taldalor.flipper.enrichments.gallery.EGalleryPager;
import it.taldalor.flipper.pager.FlipperSurface;
import it.taldalor.sfogliatore.R;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Enrichments of the backend replacement's issue: where their icons go, the tap that opens them and the screens
 * they open. In landscape, item 1 is the spread of pages 2 (link) and 3 (gallery), item 3 that of 4 (video) and 5
 * (local site).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnrichmentsTest {

    private Flipper flipper;
    private Timone timone;

    @Before
    public void setUp() throws Exception {
        timone = timone();
        flipper = flipper();
    }

    /**
     * Builds a rectangle from the enrichment's four icon bounds.
     */
    private static Rect icon(Enrichment e) {
        return new Rect(e.getIcon_left(), e.getIcon_top(), e.getIcon_right(), e.getIcon_bottom());
    }

    @Test
    public void iconsAreCentredOnTheirAreaOfTheirPage() {
        // Areas are 0.22 x 0.1 of the page, icons 32 px. In a spread the left page is placed from the spread's left,
        // the right page from its own: x 0.72 gives 360..470, x 0.05 gives 525..635.
        FlipperSurface spread = surface(flipper, timone, ORIENTATION_LANDSCAPE, 1);
        // The area 360..470 has its centre at 415, and a 32 px icon spans 399..431. The y range
        // 74..106 is centred on 90.
        assertEquals(new Rect(399, 74, 431, 106), icon(spread.getEnrichmentsPage1().get(0)));
        // The area 525..635 has its centre at 580, giving 564..596.
        assertEquals(new Rect(564, 74, 596, 106), icon(spread.getEnrichmentsPage2().get(0)));
        // In portrait pages 2-3 are one item, so item 2 is page 4, single at 250..750.
        Enrichment video = surface(flipper, timone, ORIENTATION_PORTRAIT, 2).getEnrichmentsPage1().get(0);
        assertEquals(Enrichment.Companion.getVIDEO(), (int) video.getTypeId());
        // Centred on (665, 910): 649 + 16 and 894 + 16.
        assertEquals(new Rect(649, 894, 681, 926), icon(video));
    }

    @Test
    public void aTapOpensAnEnrichmentOnlyWithinItsClickableArea() {
        FlipperSurface surface = surface(flipper, timone, ORIENTATION_LANDSCAPE, 1);
        View menu = flipper.findViewById(R.id.menu_flipper);
        int menuVisibility = menu.getVisibility();
        // The link's area is its icon (399..431) grown by 48 px on each side.
        assertNull(tap(flipper, surface, 479, 90));
        assertNotEquals(menuVisibility, menu.getVisibility());
        assertEquals(ELink.class.getName(), tap(flipper, surface, 478, 90).getComponent().getClassName());
    }

    @Test
    public void linkShowsItsPage() {
        // A tap on the centre of the link icon, (415, 90).
        Intent intent = tap(flipper, surface(flipper, timone, ORIENTATION_LANDSCAPE, 1), 415, 90);
        ELink link = Robolectric.buildActivity(ELink.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8642/web/page/serie", shadowOf((WebView) link.findViewById(R.id.webchild)).getLastLoadedUrl());
    }

    @Test
    public void galleryPagesThroughItsImages() {
        Intent intent = tap(flipper, surface(flipper, timone, ORIENTATION_LANDSCAPE, 1), 580, 90);
        EGallery gallery = Robolectric.buildActivity(EGallery.class, intent).setup().get();
        EGalleryPager pager = gallery.findViewById(R.id.gallery_pager);
        // Idling lets the pager lay out its pages before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Bozzetti 1", ((TextView) pager.getChildAt(0).findViewById(R.id.gallery_description)).getText().toString());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void videoPlaysItsUrlOrAYouTubeVideoInThePlayer() {
        // In the spread of pages 4 and 5, the video sits on the left page at (415, 910).
        Intent intent = tap(flipper, surface(flipper, timone, ORIENTATION_LANDSCAPE, 3), 415, 910);
        EVideo video = Robolectric.buildActivity(EVideo.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8642/deploy/media/tramonto/19580915/video.mp4",
                shadowOf((VideoView) video.findViewById(R.id.media_video)).getVideoURIString());

        // A video with type_id 2 and a YouTube watch URL must hide the native VideoView and show
        // the player view instead.
        Enrichment youTube = new Gson().fromJson("{'type_id':2,'items':[{'url':'https://www.youtube.com/watch?v=abc123'}]}", Enrichment.class);
        video = Robolectric.buildActivity(EVideo.class, new Intent(flipper, EVideo.class).putExtra("enrichment", youTube)).setup().get();
        assertEquals(View.GONE, video.findViewById(R.id.media_video).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.player).getVisibility());
    }

    /**
     * Polls up to 200 times at 25 ms each, about 5 s, idling the looper every round. It returns
     * null if no activity was started.
     */
    private Intent started() throws InterruptedException {
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(flipper).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void localSiteIsDownloadedUnpackedAndOpened() throws Exception {
        FlipperSurface surface = surface(flipper, timone, ORIENTATION_LANDSCAPE, 3);
        Intent opened = tap(flipper, surface, 580, 910);
        String page = timone.getPathFolderVersion(flipper) + "speciale_19580915_COL/index.html";
        // The first tap may return no intent while the site is being downloaded. The intent then
        // comes later through started.
        assertEquals(page, (opened != null ? opened : started()).getStringExtra("LOCAL_SITE"));
        assertFalse(new String(Files.readAllBytes(new File(page).toPath()), StandardCharsets.UTF_8).isEmpty());
        // Once unpacked, the site opens without a download.
        assertEquals(page, tap(flipper, surface, 580, 910).getStringExtra("LOCAL_SITE"));
    }

    @Test
    public void siteZipPasswordIsTheMd5OfItsNameAndTheSalt() throws Exception {
        File zip = new File(flipper.getCacheDir(), "sito.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        byte[] md5 = MessageDigest.getInstance("MD5").digest("sito_ZIP_PASSWORD_SALT".getBytes(StandardCharsets.UTF_8));
        // The password is the MD5 of "sito" followed by "_ZIP_PASSWORD_SALT", written as 32
        // lower-case hex digits with leading zeros kept.
        parameters.setPassword(String.format("%032x", new BigInteger(1, md5)));
        parameters.setFileNameInZip("index.html");
        parameters.setSourceExternalStream(true);
        new ZipFile(zip).addStream(new ByteArrayInputStream("<h1>Sito</h1>".getBytes(StandardCharsets.UTF_8)), parameters);

        // Type 9, opened directly rather than by a tap. Its item points to the encrypted zip, and
        // the description names the page to open.
        surface(flipper, timone, ORIENTATION_LANDSCAPE, 3).openEnrichment(new Gson().fromJson(
                "{'type_id':9,'items':[{'url':'file://" + zip + "','description':'index.html'}]}", Enrichment.class));
        String folder = timone.getPathFolderVersion(flipper);
        assertEquals(folder + "sito/index.html", started().getStringExtra("LOCAL_SITE"));
        assertEquals("<h1>Sito</h1>", new String(Files.readAllBytes(new File(folder + "sito/index.html").toPath()), StandardCharsets.UTF_8));
        // The site is unpacked into a folder named after the zip, and no zip is left in the
        // version folder.
        assertFalse(new File(folder + "sito.zip").exists());
    }
}
