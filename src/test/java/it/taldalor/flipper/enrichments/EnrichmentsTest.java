package it.taldalor.flipper.enrichments;

import static it.taldalor.flipper.ExtrasFixture.flipper;
import static it.taldalor.flipper.ExtrasFixture.surface;
import static it.taldalor.flipper.ExtrasFixture.tap;
import static it.taldalor.flipper.ExtrasFixture.timone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

/** Enrichments on a page: their icons' place, the tap that opens them and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class EnrichmentsTest {

    private Flipper flipper;

    @Before
    public void setUp() {
        flipper = flipper();
    }

    private static Rect icon(Enrichment e) {
        return new Rect(e.getIcon_left(), e.getIcon_top(), e.getIcon_right(), e.getIcon_bottom());
    }

    @Test
    public void iconsAreCentredOnTheirAreaOfTheirPage() {
        // 32 px icon in the middle of the area: x 0.1 and width 0.2 of a 500 px page at left 250 give 300..400.
        assertEquals(new Rect(334, 134, 366, 166), icon(surface(flipper, timone(), null, false).getEnrichmentsPage1().get(0)));
        // In a spread, page 1 is placed from the spread's left and page 2 from its own page.
        FlipperSurface spread = surface(flipper, timone(), null, true);
        assertEquals(new Rect(84, 134, 116, 166), icon(spread.getEnrichmentsPage1().get(0)));
        assertEquals(new Rect(784, 584, 816, 616), icon(spread.getEnrichmentsPage2().get(0)));
    }

    @Test
    public void aTapOpensAnEnrichmentOnlyWithinItsClickableArea() {
        FlipperSurface surface = surface(flipper, timone(), null, false);
        View menu = flipper.findViewById(R.id.menu_flipper);
        int menuVisibility = menu.getVisibility();
        // The area is the icon (334..366) grown by 48 px on each side.
        assertNull(tap(flipper, surface, 415, 150));
        assertNotEquals(menuVisibility, menu.getVisibility());
        assertEquals(ELink.class.getName(), tap(flipper, surface, 413, 150).getComponent().getClassName());
    }

    @Test
    public void linkShowsItsPage() {
        Intent intent = tap(flipper, surface(flipper, timone(), null, false), 350, 150);
        ELink link = Robolectric.buildActivity(ELink.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8642/web/link.html", shadowOf((WebView) link.findViewById(R.id.webchild)).getLastLoadedUrl());
    }

    @Test
    public void galleryPagesThroughItsImages() {
        Intent intent = tap(flipper, surface(flipper, timone(), null, false), 600, 150);
        assertEquals(EGallery.class.getName(), intent.getComponent().getClassName());
        EGallery gallery = Robolectric.buildActivity(EGallery.class, intent).setup().get();
        EGalleryPager pager = gallery.findViewById(R.id.gallery_pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Prima", ((TextView) pager.getChildAt(0).findViewById(R.id.gallery_description)).getText().toString());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void videoPlaysItsUrlOrInTheYouTubePlayer() {
        FlipperSurface surface = surface(flipper, timone(), null, false);
        EVideo video = Robolectric.buildActivity(EVideo.class, tap(flipper, surface, 350, 450)).setup().get();
        VideoView videoView = video.findViewById(R.id.media_video);
        assertEquals("http://127.0.0.1:8642/deploy/v.mp4", shadowOf(videoView).getVideoURIString());

        video = Robolectric.buildActivity(EVideo.class, tap(flipper, surface, 600, 450)).setup().get();
        assertEquals(View.GONE, video.findViewById(R.id.media_video).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.player).getVisibility());
    }

    @Test
    public void localSiteIsUnpackedWithItsPasswordAndOpened() throws Exception {
        Timone timone = timone();
        File zip = new File(flipper.getCacheDir(), "sito.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        // The password is the lowercase hex MD5 of the zip's name without extension and the salt.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("sito_ZIP_PASSWORD_SALT".getBytes(StandardCharsets.UTF_8));
        parameters.setPassword(String.format("%032x", new BigInteger(1, md5)));
        parameters.setFileNameInZip("index.html");
        parameters.setSourceExternalStream(true);
        new ZipFile(zip).addStream(new ByteArrayInputStream("<h1>Sito</h1>".getBytes(StandardCharsets.UTF_8)), parameters);
        Enrichment site = new Gson().fromJson("{'type_id':9,'items':[{'url':'file://" + zip + "','description':'index.html'}]}", Enrichment.class);

        FlipperSurface surface = surface(flipper, timone, null, false);
        surface.openEnrichment(site);
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(flipper).getNextStartedActivity();
        }
        String folder = timone.getPathFolderVersion(flipper);
        assertEquals(folder + "sito/index.html", opened.getStringExtra("LOCAL_SITE"));
        assertEquals("<h1>Sito</h1>", new String(Files.readAllBytes(new File(folder + "sito/index.html").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(folder + "sito.zip").exists());

        // Once unpacked, the site opens without a download.
        surface.openEnrichment(site);
        assertEquals(folder + "sito/index.html", shadowOf(flipper).getNextStartedActivity().getStringExtra("LOCAL_SITE"));
    }
}
