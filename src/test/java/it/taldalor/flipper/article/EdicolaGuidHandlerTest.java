/*
 * Runs downloadEdicola against the local server. The first run must report UPDATED, record version
 * 1.0.0, unpack articolo.html and leave no zip, and a second run must find nothing to update. When
 * articolo.html cannot be written, the result is FAILED and the version stays 0.0.0. Each test
 * starts LocalServer and initialises Params on its own, since there is no shared setup.
 */
package it.taldalor.flipper.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import it.libero.rest.Params;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EdicolaGuidHandlerTest {

    @Test
    public void newGuiBundleIsDownloadedFromHydraAndUnpackedOnce() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Params.Companion.init(app, 1);

        // Passing null as the second argument is enough for the download here.
        assertEquals(EdicolaGuidHandler.RESULT.UPDATED, EdicolaGuidHandler.downloadEdicola(app, null));
        assertEquals("1.0.0", EdicolaGuidHandler.getCurrentGuiVersion(app));
        assertTrue(new File(app.getFilesDir(), "edicola/1.0.0/articolo.html").exists());
        // The zip must be deleted once it has been unpacked.
        assertFalse(new File(app.getFilesDir(), "edicola/1.0.0/edicola_1.0.0.zip").exists());
        assertEquals(EdicolaGuidHandler.RESULT.UPDATE_NOT_NEEDED, EdicolaGuidHandler.downloadEdicola(app, null));
    }

    @Test
    public void bundleThatCannotBeUnpackedIsNoUpdate() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Params.Companion.init(app, 1);
        // a folder where the bundle's page has to be written
        assertTrue(new File(app.getFilesDir(), "edicola/1.0.0/articolo.html").mkdirs());

        // articolo.html already exists as a folder, so unpacking fails and the recorded version is
        // not advanced.
        assertEquals(EdicolaGuidHandler.RESULT.FAILED, EdicolaGuidHandler.downloadEdicola(app, null));
        assertEquals("0.0.0", EdicolaGuidHandler.getCurrentGuiVersion(app));
    }
}
