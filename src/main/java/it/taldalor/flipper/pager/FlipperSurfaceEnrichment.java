/*
 * Chooses and draws an icon for each enrichment of a surface's two pages, and places those icons
 * in screen pixels. resizeEnrichment turns each enrichment's page-relative size and position into
 * pixels from the surface's page rectangles and stores the icon bounds. draw then paints at
 * whatever bounds were last stored, so resizing must run after layout changes and before drawing.
 * Icon bitmaps are decoded once and shared statically.
 */
package it.taldalor.flipper.pager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import it.taldalor.sfogliatore.R;
import it.libero.rest.model.arricchimenti.Enrichment;

public class FlipperSurfaceEnrichment {

	private static Bitmap enrichment_link_bitmap;
	private static Bitmap enrichment_gallery_bitmap;
	private static Bitmap enrichment_video_bitmap;

	private static Bitmap getEnrichment_link_bitmap(FlipperSurface surface) {
		if (enrichment_link_bitmap == null)
			enrichment_link_bitmap = BitmapFactory.decodeResource(surface.getResources(), R.drawable.enrichment_link);

		return enrichment_link_bitmap;
	}

	private static Bitmap getEnrichment_gallery_bitmap(FlipperSurface surface) {
		if (enrichment_gallery_bitmap == null)
			enrichment_gallery_bitmap = BitmapFactory.decodeResource(surface.getResources(), R.drawable.enrichment_photo);

		return enrichment_gallery_bitmap;
	}

	private static Bitmap getEnrichment_video_bitmap(FlipperSurface surface) {
		if (enrichment_video_bitmap == null)
			enrichment_video_bitmap = BitmapFactory.decodeResource(surface.getResources(), R.drawable.enrichment_video);

		return enrichment_video_bitmap;
	}

	/**
	 * LOCAL_SITE reuses the link icon; any other type gets null, and such enrichments are not
	 * drawn.
	 */
	public static Bitmap getBitmap(FlipperSurface surface, Enrichment enrichment) {
		if (enrichment.getTypeId() == Enrichment.Companion.getGALLERY())
			return getEnrichment_gallery_bitmap(surface);

		if (enrichment.getTypeId() == Enrichment.Companion.getLINK())
			return getEnrichment_link_bitmap(surface);

		if (enrichment.getTypeId() == Enrichment.Companion.getVIDEO())
			return getEnrichment_video_bitmap(surface);

		if (enrichment.getTypeId() == Enrichment.Companion.getLOCAL_SITE())
			return getEnrichment_link_bitmap(surface);

		return null;
	}

	public static void draw(FlipperSurface surface, Canvas canvas, Paint paint) {

		// Each page's list is checked separately, so a surface with one page draws only its first
		// list.
		if (surface.getEnrichmentsPage1() != null) {
			for (Enrichment e : surface.getEnrichmentsPage1()) {
				drawEnrichment(canvas, e, surface, paint);
			}
		}

		if (surface.getEnrichmentsPage2() != null) {
			for (Enrichment e : surface.getEnrichmentsPage2()) {
				drawEnrichment(canvas, e, surface, paint);
			}
		}
	}

	private static void drawEnrichment(Canvas canvas, Enrichment e, FlipperSurface surface, Paint paint) {
		Rect enrichModelRect = new Rect(e.getIcon_left(), e.getIcon_top(), e.getIcon_right(), e.getIcon_bottom());
		// A null bitmap skips only this enrichment, not the others.
		Bitmap bitmap = getBitmap(surface, e);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, enrichModelRect, FlipperSurface.getBitmap_paint());
	}

	public static void resizeEnrichment(FlipperSurface surface) {
		// Nothing is updated until the surface has measured its total page rectangle.
		if (surface.getPage_rect_total() != null) {
			int size = (int) surface.getResources().getDimension(R.dimen.enrichment);
			int clickable = (int) surface.getResources().getDimension(R.dimen.enrichment_area);

			Rect page_rect1 = surface.getPage_rect1();
			Rect page_rect2 = surface.getPage_rect2();
			Rect page_rect_total = surface.getPage_rect_total();

			if (surface.getEnrichmentsPage1() != null && page_rect1 != null) {
				for (Enrichment e : surface.getEnrichmentsPage1()) {
					// Width, height, x and y are fractions of the page, so a width of 0.25 on an
					// 800 px page gives 200 px.
					e.setReal_height((int) (e.getHeight() * page_rect1.height()));
					e.setReal_width((int) (e.getWidth() * page_rect1.width()));

					// Page 1 is offset by the total page rectangle, while page 2 below is offset
					// by its own rectangle.
					e.setReal_x((int) (e.getX() * page_rect1.width()) + page_rect_total.left);
					e.setReal_y((int) (e.getY() * page_rect1.height()) + page_rect_total.top);

					// Offsets the icon by half the spare space: a real width of 200 and an icon
					// size of 48 put it 76 px from getLeft(), ending at 124.
					int icon_left = e.getLeft() + (e.getReal_width() - size) / 2;
					int icon_top = e.getTop() + (e.getReal_height() - size) / 2;

					e.setIcon_left(icon_left);
					e.setIcon_top(icon_top);
					e.setIcon_right(icon_left + size);
					e.setIcon_bottom(icon_top + size);

					// Every enrichment gets the same touch area size from the enrichment_area
					// dimension.
					e.setClickable_area(clickable);
				}
			}

			// Page 2 is laid out only when page 1's rectangle also exists.
			if (surface.getEnrichmentsPage2() != null && page_rect2 != null && page_rect1 != null) {
				for (Enrichment e : surface.getEnrichmentsPage2()) {
					e.setReal_height((int) (e.getHeight() * page_rect2.height()));
					e.setReal_width((int) (e.getWidth() * page_rect2.width()));

					e.setReal_x((int) (e.getX() * page_rect2.width()) + page_rect2.left);
					e.setReal_y((int) (e.getY() * page_rect2.height()) + page_rect2.top);

					int icon_left = e.getLeft() + (e.getReal_width() - size) / 2;
					int icon_top = e.getTop() + (e.getReal_height() - size) / 2;

					e.setIcon_left(icon_left);
					e.setIcon_top(icon_top);
					e.setIcon_right(icon_left + size);
					e.setIcon_bottom(icon_top + size);

					e.setClickable_area(clickable);
				}
			}
		}
	}

}
