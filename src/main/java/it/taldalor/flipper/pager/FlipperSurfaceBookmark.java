/*
 * Draws a bookmark ribbon at the top-left of a surface's page area when that surface is marked as
 * bookmarked. Its size and margin come from dimension resources.
 */
package it.taldalor.flipper.pager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import it.taldalor.sfogliatore.R;

public class FlipperSurfaceBookmark {

	private Rect bookmark_rect;

	/**
	 * Decoded on first use and then shared by every surface.
	 */
	private static Bitmap bookmark_bitmap;

	private static Rect getBookmark_rect(FlipperSurface surface, Rect page_rect_total) {
		int bm_height = (int) surface.getResources().getDimension(R.dimen.bookmark_height);
		int bm_width = (int) surface.getResources().getDimension(R.dimen.bookmark_width);
		int bm_margin = (int) surface.getResources().getDimension(R.dimen.bookmark_margin);

		// Spans from the margin to margin plus bookmark width, and from 30 px above the page top
		// to bm_height below it. With top 100 and height 60, it runs from 70 to 160.
		return new Rect(page_rect_total.left + bm_margin, page_rect_total.top - 30 , page_rect_total.left + bm_width + bm_margin, page_rect_total.top + bm_height);
	}

	private static Bitmap getBookmarkBitmap(FlipperSurface surface) {
		if (bookmark_bitmap == null)
			bookmark_bitmap = BitmapFactory.decodeResource(surface.getResources(), R.drawable.bookmark_pg);
		return bookmark_bitmap;
	}

	public static void draw(FlipperSurface surface, Canvas canvas) {
		if (surface.isHasBookmark() && surface.getPage_rect_total() != null) {
			Rect page_rect_total = surface.getPage_rect_total();
			canvas.drawBitmap(getBookmarkBitmap(surface), null, getBookmark_rect(surface, page_rect_total), FlipperSurface.getBitmap_paint());
		}
	}

}
