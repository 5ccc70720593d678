/*
 * Turns touch gestures on the page surface into surface changes. Taps hit-test enrichments and
 * article geometries, double taps zoom in or reset, drags pan, pinches zoom about the focus point,
 * and flings step between vignettes. View coordinates are mapped to canvas coordinates through the
 * surface's clip bounds and scale before hit testing. Pan and zoom both send their proposed
 * offsets through boundsGoto, which applies each axis only while the page still covers the canvas
 * on that axis; when a pinch ends, returnToBounds animates back to the border. Animations run on
 * background threads that write scale and offset on the surface and request redraws.
 */
package it.taldalor.flipper.pager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import it.taldalor.flipper.Flipper;
import it.taldalor.flipper.article.AbsActivityArticle;
import it.taldalor.utility.DSLog;
import it.libero.rest.model.arricchimenti.Enrichment;
import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.geometry.GeometryElement;

import java.util.Vector;

public class FlipperSurfaceListener implements ScaleGestureDetector.OnScaleGestureListener,
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	private final static String TAG = "FlipperGestureListener";

	private FlipperSurface flipperSurface;

	/**
	 * True from onScaleBegin until onScaleEnd.
	 */
	private boolean scaling = false;
	/**
	 * Set on the first drag and never cleared here; callers reset it through setScrolling.
	 */
	private boolean scrolling = false;

	public FlipperSurfaceListener(FlipperSurface flipperSurface) {
		this.flipperSurface = flipperSurface;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// A tap on an enrichment opens it, on an article element opens the article; elsewhere it
		// toggles the menu.
		Point p = getRealCoord(event.getX(), event.getY());
		// Enrichments are tested first and geometries only when none is hit, so an enrichment
		// lying over an article element takes the tap.
		Enrichment enrichment = checkEnrichment(p.x, p.y);
		Geometry geometry = enrichment == null ? checkGeometrie(p.x, p.y) : null;
		Flipper flipper = (Flipper) flipperSurface.getContext();
		if (enrichment != null) {
			flipper.showProgressBar();
			flipperSurface.openEnrichment(enrichment);
		} else if (geometry instanceof GeometryElement) {
			// The geometry's page number is reduced by one to index into getTimone().getPage.
			flipper.startActivity(AbsActivityArticle.getIntent(flipper, String.valueOf(((GeometryElement) geometry).getArticleId()),
					flipperSurface.getTimone(), flipperSurface.getTimone().getPage(geometry.getPage() - 1), null));
		} else {
			flipperSurface.onSingleTap();
		}
		// Returns false on every branch.
		return false;
	}

	/**
	 * The first hit wins, page 1 before page 2; returns null when nothing is hit or both lists are
	 * null.
	 */
	private Enrichment checkEnrichment(int rx, int ry) {
		Enrichment enrichment = null;

		if (flipperSurface.getEnrichmentsPage1() != null) {
			for (Enrichment enrichments : flipperSurface.getEnrichmentsPage1()) {
				if (enrichments.checkClick(rx, ry)) {
					return enrichments;
				}
			}
		}

		if (flipperSurface.getEnrichmentsPage2() != null) {
			for (Enrichment enrichments : flipperSurface.getEnrichmentsPage2()) {
				if (enrichments.checkClick(rx, ry)) {
					return enrichments;
				}
			}
		}
		return enrichment;
	}

	/**
	 * Same search order as checkEnrichment: page 1 geometries, then page 2, else null.
	 */
	private Geometry checkGeometrie(int rawx, int rawy) {
		if (flipperSurface.getGeometries1() != null) {
			for (Geometry geometry : flipperSurface.getGeometries1()) {
				if (geometry.checkClick(rawx, rawy)) {
					return geometry;
				}
			}
		}

		if (flipperSurface.getGeometries2() != null) {
			for (Geometry geometry : flipperSurface.getGeometries2()) {
				if (geometry.checkClick(rawx, rawy)) {
					return geometry;
				}
			}
		}
		return null;
	}

	/**
	 * Maps view coordinates to canvas coordinates. For example, clip left 100, scale 2 and x 300
	 * give 100 + 300 / 2 = 250. The result is truncated to int.
	 */
	private Point getRealCoord(float x, float y) {
		Rect canvas_clipbounds = flipperSurface.getCanvas_clipbounds();
		float x_in_canvas = canvas_clipbounds.left + x
				/ flipperSurface.getScale();
		float y_in_canvas = canvas_clipbounds.top + y
				/ flipperSurface.getScale();
		return new Point((int) x_in_canvas, (int) y_in_canvas);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// In vignette mode double taps do nothing.
		if (!Flipper.isVignettaMode) {
			// Only an exact scale of 1 zooms to 2 around the tapped canvas point; any larger scale
			// resets the surface.
			if (flipperSurface.getScale() == 1) {
				animateAndScaleTo(getRealCoord(e.getX(), e.getY()), 2.0f);
			} else if (flipperSurface.getScale() > 1) {
				flipperSurface.resetSurface();
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (!Flipper.isVignettaMode) {
			scrolling = true;

			// Drag distances are view pixels, so they are divided by scale; at scale 2 a 40 px
			// drag moves the offset by 20. GestureDetector reports distance as previous minus
			// current, so dragging right gives a negative distanceX and a larger offset.
			float nuovo_x = flipperSurface.getOffSetX() - distanceX
					/ flipperSurface.getScale();
			float nuovo_y = flipperSurface.getOffSetY() - distanceY
					/ flipperSurface.getScale();
			float delta_x = distanceX / flipperSurface.getScale();
			float delta_y = distanceY / flipperSurface.getScale();

			boundsGoto(nuovo_x, nuovo_y, delta_x, delta_y);
		}
		// Returns true even in vignette mode, where nothing moves.
		return true;
	}

	// Moves the offset only along the axes where the page still covers the canvas.
	public void boundsGoto(float nuovo_x, float nuovo_y, float delta_x,
			float delta_y) {
		if (!Flipper.isVignettaMode) {

			try {
				Rect canvas_clipbounds = flipperSurface.getCanvas_clipbounds();
				Rect page_rect_total = flipperSurface.getPage_rect_total();

				int left_okay = (int) (page_rect_total.left
						- canvas_clipbounds.left - delta_x);
				int right_okay = (int) (page_rect_total.right
						- canvas_clipbounds.right - delta_x);
				int top_okay = (int) (page_rect_total.top
						- canvas_clipbounds.top - delta_y);
				int bottom_okay = (int) (page_rect_total.bottom
						- canvas_clipbounds.bottom - delta_y);

				boolean x_left_okay = false;
				boolean x_right_okay = false;
				boolean y_top_okay = false;
				boolean y_bottom_okay = false;
				if (left_okay - page_rect_total.left < 0 || delta_x > 0) {
					x_left_okay = true;
				}
				if (right_okay + page_rect_total.left > 0 || delta_x < 0) {
					x_right_okay = true;
				}

				if (top_okay - page_rect_total.top < 0 || delta_y > 0) {
					y_top_okay = true;
				}
				if (bottom_okay + page_rect_total.top > 0 || delta_y < 0) {
					y_bottom_okay = true;
				}

				// Axes are judged separately, so a diagonal drag can move along one axis only.
				if (x_left_okay && x_right_okay) {
					flipperSurface.setOffSetX(nuovo_x);
				}

				if ((y_top_okay && y_bottom_okay)) {
					flipperSurface.setOffSetY(nuovo_y);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both debug methods ignore the canvas and only request a redraw.
	 */
	public void debugDrawScaled(Canvas c) {
		flipperSurface.postInvalidate();
	}

	public void debugDraw(Canvas c) {
		flipperSurface.postInvalidate();
	}

	/**
	 * The black stroke is drawn first and the white fill over it, giving outlined text.
	 */
	private void drawText(Canvas c, String text, int x, int y) {
		c.drawText(text, x, y, gesture_paint_black);
		c.drawText(text, x, y, gesture_paint_text);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	/**
	 * Static paints are shared by every instance and built once in the static block below.
	 */
	private static Paint gesture_paint_hollow_red;
	private static Paint gesture_paint_red;
	private static Paint gesture_paint_black;
	private static Paint gesture_paint_text;
	static {
		gesture_paint_hollow_red = new Paint();
		gesture_paint_hollow_red.setColor(Color.RED);
		gesture_paint_hollow_red.setStrokeWidth(10);
		gesture_paint_hollow_red.setStyle(Style.STROKE);

		gesture_paint_red = new Paint();
		gesture_paint_red.setColor(Color.RED);
		gesture_paint_red.setStyle(Style.FILL_AND_STROKE);
		gesture_paint_red.setTextSize(50);

		gesture_paint_black = new Paint();
		gesture_paint_black.setStrokeWidth(4);
		gesture_paint_black.setColor(Color.BLACK);
		gesture_paint_black.setStyle(Style.STROKE);
		gesture_paint_black.setTextSize(50);

		gesture_paint_text = new Paint();
		gesture_paint_text.setColor(Color.WHITE);
		gesture_paint_text.setStyle(Style.FILL);
		gesture_paint_text.setTextSize(50);
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Flings act only in vignette mode. A positive velocityX steps back, and zero or negative
		// steps forward. At the first or last vignette, the listener moves to the previous or next
		// page instead.
		if (Flipper.isVignettaMode) {
			if (velocityX > 0) {
				if (flipperSurface.currentVignetta > 0) {
					flipperSurface.currentVignetta--;
				} else {
					flipperSurface.vignettaListener.goToPreviousPage();
				}
			} else {
				// The last vignette index is the size of getGeometries1 minus one, so that list
				// must be non-null here.
				if (flipperSurface.currentVignetta < flipperSurface
						.getGeometries1().size() - 1) {
					flipperSurface.currentVignetta++;
				} else {
					flipperSurface.vignettaListener.goToNextPage();
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		Log.e("SCALE", "" + flipperSurface.getScale());
		float my_original_scale = flipperSurface.getScale();
		float new_scale = flipperSurface.getScale()
				* detector.getScaleFactor();

		// Scale is clamped to [1, 10], and the offset math below uses the clamped new_scale.
		new_scale = Math.min(Math.max(new_scale, FlipperSurface.MIN_ZOOM), FlipperSurface.MAX_ZOOM);
		flipperSurface.setScale(new_scale);

		// This mapping runs after setScale, so it already uses the new scale.
		Point pp = getRealCoord(detector.getFocusX(), detector.getFocusY());

		Rect page_rect_total = flipperSurface.getPage_rect_total();
		if (page_rect_total != null) {

			// shift the offset so the focus point stays in place while zooming
			float left_f = pp.x + flipperSurface.getOffSetX()
					- page_rect_total.centerX();
			float top_f = pp.y + flipperSurface.getOffSetY()
					- page_rect_total.centerY();

			float width_old = page_rect_total.width() * my_original_scale;
			float width_new = page_rect_total.width() * new_scale;

			float height_old = page_rect_total.height() * my_original_scale;
			float height_new = page_rect_total.height() * new_scale;

			// The widths cancel, giving left_f * (1 - new/old). For example, left_f 100 zooming
			// from 1 to 2 gives a delta of -100. A zero page width or height would divide by zero.
			float delta_centered_x = left_f - (left_f / width_old) * width_new;
			float delta_centered_y = top_f - (top_f / height_old) * height_new;

			float next_offset_x = flipperSurface.getOffSetX()
					+ delta_centered_x;
			float next_offset_y = flipperSurface.getOffSetY()
					+ delta_centered_y;

			// The delta is passed as the move, so boundsGoto judges the direction of the zoom
			// shift.
			boundsGoto(next_offset_x, next_offset_y, delta_centered_x,
					delta_centered_y);
			flipperSurface.postInvalidate();
		}
		return true;
	}

	/**
	 * new_scale equals the current scale, so the width and height ratios are 1 and the deltas are
	 * zero up to rounding. In effect this clamps the scale, revalidates the current offset through
	 * boundsGoto at the page centre and redraws.
	 */
	public boolean onVignetta() {
		float my_original_scale = flipperSurface.getScale();
		float new_scale = flipperSurface.getScale();

		flipperSurface.setScale(Math.min(Math.max(new_scale, FlipperSurface.MIN_ZOOM), FlipperSurface.MAX_ZOOM));

		Rect page_rect_total = flipperSurface.getPage_rect_total();

		if (page_rect_total != null) {
			Point pp = getRealCoord(page_rect_total.centerX(),
					page_rect_total.height() / 2);

			float left_f = pp.x + flipperSurface.getOffSetX()
					- page_rect_total.centerX();
			float top_f = pp.y + flipperSurface.getOffSetY()
					- page_rect_total.centerY();

			float width_old = page_rect_total.width() * my_original_scale;
			float width_new = page_rect_total.width() * new_scale;

			float height_old = page_rect_total.height() * my_original_scale;
			float height_new = page_rect_total.height() * new_scale;

			float delta_centered_x = left_f - (left_f / width_old) * width_new;
			float delta_centered_y = top_f - (top_f / height_old) * height_new;

			float next_offset_x = flipperSurface.getOffSetX()
					+ delta_centered_x;
			float next_offset_y = flipperSurface.getOffSetY()
					+ delta_centered_y;

			boundsGoto(next_offset_x, next_offset_y, delta_centered_x,
					delta_centered_y);
			flipperSurface.postInvalidate();
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {

		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaling = false;
		// Once the pinch ends, the page snaps back if it has left the canvas.
		returnToBounds();
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	public boolean isScaling() {
		return scaling;
	}

	public void setScaling(boolean scaling) {
		this.scaling = scaling;
	}

	// Animates the page back to the border on the sides where it no longer covers the canvas.
	private void returnToBounds() {

		Rect canvas_clipbounds = flipperSurface.getCanvas_clipbounds();
		Rect page_rect_total = flipperSurface.getPage_rect_total();

		int left_okay = page_rect_total.left - canvas_clipbounds.left;
		int right_okay = page_rect_total.right - canvas_clipbounds.right;
		int top_okay = page_rect_total.top - canvas_clipbounds.top;
		int bottom_okay = page_rect_total.bottom - canvas_clipbounds.bottom;

		boolean x_left_okay = false;
		boolean x_right_okay = false;
		boolean y_top_okay = false;
		boolean y_bottom_okay = false;
		if (left_okay - page_rect_total.left < 0) {
			x_left_okay = true;
		}

		if (right_okay + page_rect_total.left > 0) {
			x_right_okay = true;
		}

		if (top_okay - page_rect_total.top < 0) {
			y_top_okay = true;
		}

		if (bottom_okay + page_rect_total.top > 0) {
			y_bottom_okay = true;
		}

		float animate_x = flipperSurface.getOffSetX();
		float animate_y = flipperSurface.getOffSetY();

		Rect page_rect_total2 = flipperSurface.getPage_rect_total();

		float border_x = (page_rect_total2.width() - page_rect_total2.width()
				/ flipperSurface.getScale()) / 2;
		float border_y = (page_rect_total2.height() - page_rect_total2
				.height() / flipperSurface.getScale()) / 2;

		if (!x_left_okay)
			animate_x = border_x;
		if (!x_right_okay)
			animate_x = -border_x;
		if (!y_top_okay)
			animate_y = border_y;
		if (!y_bottom_okay)
			animate_y = -border_y;

		Log.e(TAG, "AnimateTo: " + animate_x + " - " + animate_y);

		// The animation starts only when at least one side is out of bounds.
		if (!x_left_okay || !y_bottom_okay || !y_top_okay || !x_right_okay) {
			animateTo(animate_x, animate_y);
		}
	}

	private void animateAndScaleTo(final Point p, final float resulting_scale) {

		new Thread() {
			@Override
			public void run() {
				try {
					float float_delta_centered_x = 0;
					float float_delta_centered_y = 0;

					final int iterations = 10;

					// The step runs from the current scale, so zooming from 1 to 2 gives 0.1 per
					// step.
					float scale_step = (resulting_scale - flipperSurface
							.getScale()) / iterations;

					// debug_points is a Vector, so adding from this worker thread is synchronized.
					debug_points.add(p);

					// All 10 steps run. From 1 to 2 the step is 0.1, and the exact target is set
					// after the loop. Each step keeps p fixed the same way onScale does.
					for (int i = 1; i <= iterations; i++) {
						float my_original_scale = flipperSurface.getScale();

						flipperSurface.setScale(flipperSurface.getScale()
								+ scale_step);

						Rect page_rect_total = flipperSurface
								.getPage_rect_total();

						float left_f = p.x + flipperSurface.getOffSetX()
								- page_rect_total.centerX();
						float top_f = p.y + flipperSurface.getOffSetY()
								- page_rect_total.centerY();

						float width_old = page_rect_total.width()
								* my_original_scale;
						float width_new = page_rect_total.width()
								* flipperSurface.getScale();

						float height_old = page_rect_total.height()
								* my_original_scale;
						float height_new = page_rect_total.height()
								* flipperSurface.getScale();

						float_delta_centered_x = left_f
								- (left_f / width_old) * width_new;
						float_delta_centered_y = top_f
								- (top_f / height_old) * height_new;

						float next_offset_x = flipperSurface.getOffSetX()
								+ float_delta_centered_x;
						float next_offset_y = flipperSurface.getOffSetY()
								+ float_delta_centered_y;

						boundsGoto(next_offset_x, next_offset_y,
								float_delta_centered_x, float_delta_centered_y);

						try {
							// 20 ms per step, about 200 ms in total. An interrupt is swallowed and
							// does not stop the animation.
							Thread.sleep(20);
						} catch (InterruptedException e) {
						}
					}
					// Repeated float additions may not land exactly on the target, so the target
					// is set directly.
					flipperSurface.setScale(resulting_scale);

					flipperSurface.postInvalidate();

					DSLog.INSTANCE
							.e(TAG,
									"AnimateTo: Completata animazione  "
											+ flipperSurface.getOffSetX()
											+ ", "
											+ flipperSurface.getOffSetY()
											+ " SCALE: "
											+ flipperSurface.getScale());
					// renderPatch runs on the view's UI thread 100 ms after the zoom finishes.
					flipperSurface.postDelayed(new Runnable() {
						@Override
						public void run() {
							flipperSurface.renderPatch();
						}
					}, 100);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void animateTo(final float x_finale, final float y_finale) {

		// The animate flag stays true until the worker thread sets the final offset.
		flipperSurface.setAnimate(true);

		new Thread() {
			@SuppressWarnings("unused")
			@Override
			public void run() {
				final int iterations = 10;

				float offsetX_start = flipperSurface.getOffSetX();
				float offsetY_start = flipperSurface.getOffSetY();

				float animate_x = x_finale;
				float animate_y = y_finale;

				boolean animate_in_x = offsetX_start != x_finale;
				boolean animate_in_y = offsetY_start != y_finale;

				// When x does not change, this divides by zero. The vertical-only case below then
				// forces the slope to 0. If neither axis moves, both flags are false and no setter
				// runs.
				float coefficiente_angolare = (y_finale - offsetY_start)
						/ (x_finale - offsetX_start);

				float step_x = (x_finale - offsetX_start) / iterations;

				float step_y = (y_finale - offsetY_start) / iterations;

				if (animate_in_y && !animate_in_x) {
					coefficiente_angolare = 0;
				}

				// Runs steps 1 to 9, and the exact end point is set after the loop.
				for (int i = 1; i < iterations; i++) {

					// Positions are truncated to whole numbers. Y follows x along the straight
					// line; for example, from (0,0) to (100,50) the slope is 0.5, and step 3 gives
					// x 30 and y 15.
					animate_x = (int) ((int) (i * step_x) + offsetX_start);
					animate_y = (int) (offsetY_start + (animate_x - offsetX_start) * coefficiente_angolare);

					// For vertical-only moves y steps directly. animate_x becomes 0, but it is not
					// applied because animate_in_x is false.
					if (animate_in_y && !animate_in_x) {
						animate_y = (int) ((int) (i * step_y) + offsetY_start);
						animate_x = (int) (animate_y * coefficiente_angolare);
					}

					if (animate_in_x) {
						flipperSurface.setOffSetX(animate_x);
					}

					if (animate_in_y) {
						flipperSurface.setOffSetY(animate_y);
					}

					flipperSurface.postInvalidate();

					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
					}
				}

				// Both final offsets are set even if only one axis was animated.
				flipperSurface.setOffSetX(x_finale);
				flipperSurface.setOffSetY(y_finale);

				flipperSurface.postInvalidate();

				flipperSurface.setAnimate(false);
			}
		}.start();

	}

	/**
	 * Collects the focus points passed to animateAndScaleTo.
	 */
	private Vector<Point> debug_points = new Vector<Point>();
	private Vector<Rect> debug_rect = new Vector<Rect>();
	private Point debug_point = new Point();

}
