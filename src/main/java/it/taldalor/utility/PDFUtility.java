package it.taldalor.utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import it.libero.rest.model.timone.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Renders page PDFs to the JPEG images the pager draws, with pdfbox-android (it draws through
 * Android's Canvas).
 */
public class PDFUtility {

    /**
     * Longest side, in pixels, of the low-resolution page image.
     */
    private static final int LOW_SIZE = 1200;

    /**
     * Renders the first page of pathPDF to a JPEG written to tmp, then moved to pathJpg. Returns
     * false when the page could not be rendered this time (the caller retries); an unreadable PDF
     * throws IOException.
     */
    public boolean saveImage(String tmp, Page page, String pathPDF, String pathJpg) throws IOException {
        initResources(null);
        File fileTmp = new File(tmp);
        fileTmp.getParentFile().mkdirs();
        try (PDDocument document = PDDocument.load(new File(pathPDF))) {
            PDRectangle box = document.getPage(0).getCropBox();
            float scale = LOW_SIZE / Math.max(box.getWidth(), box.getHeight());
            Bitmap bitmap = new PDFRenderer(document).renderImage(0, scale, ImageType.RGB);
            boolean saved;
            try (OutputStream out = new FileOutputStream(fileTmp)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            bitmap.recycle();
            return saved && fileTmp.renameTo(new File(pathJpg));
        } catch (OutOfMemoryError e) {
            fileTmp.delete();
            return false;
        }
    }

    /**
     * pdfbox-android reads its fonts and glyph lists from the app's assets. With no context at
     * hand, the running application is taken.
     */
    public static void initResources(Context context) {
        if (PDFBoxResourceLoader.isReady()) return;
        try {
            if (context == null) {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            }
            if (context != null) PDFBoxResourceLoader.init(context.getApplicationContext());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
