package it.taldalor.flipper.pager;

/**
 * Asks the surface for a high-resolution patch once a pinch or a drag has ended and the view has
 * settled: a newer request cancels an older one, and while the surface animates back into bounds
 * the request waits.
 */
public class FlipperRenderPatch implements Runnable {

	private static final long DELAY = 300;
	private static FlipperRenderPatch last;

	private final FlipperSurface flipperSurface;

	public FlipperRenderPatch(FlipperSurface flipperSurface) {
		this.flipperSurface = flipperSurface;
		last = this;
		flipperSurface.postDelayed(this, DELAY);
	}

	@Override
	public void run() {
		if (last != this) return;
		if (flipperSurface.isAnimate()) {
			flipperSurface.postDelayed(this, DELAY);
			return;
		}
		last = null;
		flipperSurface.renderPatch();
	}
}
