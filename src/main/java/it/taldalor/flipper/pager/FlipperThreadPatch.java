package it.taldalor.flipper.pager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import it.taldalor.utility.DSLog;
import it.taldalor.utility.PDFUtility;

import java.io.File;

/**
 * Renders, from the page PDFs, the part of each page that is visible at the current zoom, at
 * screen resolution, and hands it to the surface as a high-resolution patch drawn over the
 * low-resolution page. Like FlipperThreadBitmap, the constructor starts the thread.
 */
public class FlipperThreadPatch extends Thread {

	private final static String TAG = "FlipperThreadPatch";
	/**
	 * Largest patch, in pixels; a bigger visible area is rendered smaller and stretched.
	 */
	private final static int MAX_PIXELS = 4 * 1024 * 1024;

	private final FlipperSurface flipperSurface;
	private final float scale;
	private final Rect visible1, visible2, page1, page2;
	private final String pathPDF1, pathPDF2;

	public FlipperThreadPatch(FlipperSurface flipperSurface) {
		this.flipperSurface = flipperSurface;
		// The surface's state is read here, on the UI thread, so the patch matches the view that
		// asked for it.
		this.scale = flipperSurface.getScale();
		this.visible1 = new Rect(flipperSurface.getVisible_rect1());
		this.page1 = new Rect(flipperSurface.getPage_rect1());
		this.pathPDF1 = flipperSurface.getPathPDF1();
		boolean two = !flipperSurface.isSinglePage() && flipperSurface.getPage2() != null;
		this.visible2 = two ? new Rect(flipperSurface.getVisible_rect2()) : new Rect();
		this.page2 = two ? new Rect(flipperSurface.getPage_rect2()) : new Rect();
		this.pathPDF2 = two ? flipperSurface.getPathPDF2() : null;
		PDFUtility.initResources(flipperSurface.getContext());
		start();
	}

	@Override
	public void run() {
		Bitmap patch1 = render(pathPDF1, page1, visible1);
		if (isInterrupted()) return;
		Bitmap patch2 = pathPDF2 != null ? render(pathPDF2, page2, visible2) : null;
		if (isInterrupted()) return;
		flipperSurface.setPatch_bitmap1(patch1, visible1);
		flipperSurface.setPatch_bitmap2(patch2, visible2);
		flipperSurface.postInvalidate();
	}

	/**
	 * Renders the visible part of pagePDF: pageRect is where the whole page is drawn and visible
	 * the part of it on screen, both in the surface's unscaled coordinates. Returns null when
	 * nothing is visible or the PDF can't be read.
	 */
	private Bitmap render(String pathPDF, Rect pageRect, Rect visible) {
		if (visible.isEmpty() || pageRect.isEmpty() || !new File(pathPDF).exists()) return null;
		float pixels = scale;
		float area = visible.width() * scale * visible.height() * scale;
		if (area > MAX_PIXELS) pixels = scale * (float) Math.sqrt(MAX_PIXELS / area);
		try (PDDocument document = PDDocument.load(new File(pathPDF))) {
			PDRectangle box = document.getPage(0).getCropBox();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (visible.width() * pixels)),
					Math.max(1, (int) (visible.height() * pixels)), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.translate(-(visible.left - pageRect.left) * pixels, -(visible.top - pageRect.top) * pixels);
			new PDFRenderer(document).renderPageToGraphics(0, new Paint(Paint.FILTER_BITMAP_FLAG), canvas,
					pageRect.width() * pixels / box.getWidth(), pageRect.height() * pixels / box.getHeight());
			return bitmap;
		} catch (Exception | OutOfMemoryError e) {
			DSLog.INSTANCE.e(TAG, "Patch not rendered: " + e);
			return null;
		}
	}
}
