/*
 * Loads the low-resolution bitmaps for the surface's one or two pages on its own thread, which the
 * constructor starts. A load is attempted only when the page's image file exists, and it is
 * retried every second until it yields a bitmap or the thread is interrupted. Results are stored
 * on the surface, and the completed or error flag is set from the surface's bitmaps. Finally
 * resizeImages is posted to the UI thread and a redraw is requested.
 */
package it.taldalor.flipper.pager;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import it.taldalor.utility.DSLog;
import it.libero.rest.model.timone.Page;

import java.io.File;

public class FlipperThreadBitmap extends Thread implements Runnable{

	private final static String TAG = "FlipperThreadBitmap";
	private boolean completed=false;
	private boolean errorCompleted=false;
	private FlipperSurface flipperSurface;

	public FlipperThreadBitmap(final FlipperSurface flipperSurface) {
		this.flipperSurface = flipperSurface;
		// The thread starts inside the constructor, after flipperSurface is assigned, so run can
		// read it at once.
		start();
	}

	public void run() {
        
		Page page1 = flipperSurface.getPage1();
		Page page2 = flipperSurface.getPage2();

		DSLog.INSTANCE.d(TAG, "CheckImageBitmap Page1: "+page1+" Page2: "+page2);

		String folder= flipperSurface.getTimone().getPathFolderVersion(flipperSurface.getContext());
		
		boolean checkImage1 = false;
		boolean checkImage2 = false;
		
		if(page1 != null){
			// In portrait, a passing page uses its passing low path; page 2 always uses the normal
			// low path.
			if(page1.isPassingPage() && flipperSurface.orientation == Configuration.ORIENTATION_PORTRAIT){
				File imageFile = new File(page1.getPathLowPassing(folder));
				checkImage1 = imageFile.exists();
			}
			else {
				File imageFile = new File(page1.getPathLow(folder));
				checkImage1 = imageFile.exists();
			}
		}
		
		if(page2 != null){
			File imageFile = new File(page2.getPathLow(folder));
			checkImage2 = imageFile.exists();
		}
		
	    Bitmap bitmap1 = null;
		Bitmap bitmap2 = null;

		// A missing file skips loading entirely. OutOfMemoryError is caught and retried after a
		// one-second sleep, and an interrupt ends the loop.
		while (bitmap1 == null && checkImage1 && !Thread.currentThread().isInterrupted()) {
			try {
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException();
				}
				
				bitmap1 = flipperSurface.getBitmap(page1, flipperSurface.getPage_bitmap1());
				flipperSurface.setPage_bitmap1(bitmap1);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}

			if (bitmap1 == null) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
			}

		}

		// In single-page mode the second page is never loaded.
		if (!flipperSurface.isSinglePage()) {

			while (bitmap2 == null  && checkImage2 && !Thread.currentThread().isInterrupted()) {

				try {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					
					bitmap2 = flipperSurface.getBitmap(page2, flipperSurface.getPage_bitmap2());
					flipperSurface.setPage_bitmap2(bitmap2);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}

				if (bitmap2 == null) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						break;
					}
				}

			}
		}

		// Both flags read the surface's bitmaps rather than the local ones, and their conditions
		// are exact opposites, so exactly one is true once run ends.
		if(flipperSurface.getPage_bitmap1()==null || (flipperSurface.getPage_bitmap2()==null && !flipperSurface.isSinglePage())){
			errorCompleted=true;
		}

		if(flipperSurface.getPage_bitmap1() != null 
				&& (flipperSurface.isSinglePage() || flipperSurface.getPage_bitmap2() != null)){
			completed=true;
		}
		
		DSLog.INSTANCE.d(TAG, "CheckImageBitmap Page_bitmap1: "+flipperSurface.getPage_bitmap1()+" Page_bitmap2: "+flipperSurface.getPage_bitmap2());

		// resizeImages runs on the view's UI thread through View.post.
		flipperSurface.post(new Runnable() {
			@Override
			public void run() {
				flipperSurface.resizeImages();
			}
		});

		flipperSurface.postInvalidate();
	}

	public boolean isErrorCompleted() {
		return errorCompleted;
	}
	
	public boolean isCompleted() {
		return completed;
	}

}
