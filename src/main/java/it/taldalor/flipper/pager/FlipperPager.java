/*
 * A ViewPager that sets its starting item when attached and turns off swiping while Flipper is in
 * vignetta or fascia mode. It reads the surface on screen from its FlipperAdapter.
 */
package it.taldalor.flipper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import it.taldalor.flipper.Flipper;

public class FlipperPager extends ViewPager {
	
	private static final String TAG = "FlipperPager";
	private int startingPosition;

	public FlipperPager(Context context) {
        super(context);
    }
	
	public FlipperPager (Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
	public void setStartingPosition(int pos) {
		this.startingPosition = pos;
	}

    /**
     * Null when no adapter is set or no primary item has been recorded yet.
     */
    private FlipperSurface getCurrentSurface() {
        FlipperSurface mCurrentView = null;
        
        FlipperAdapter adapter = (FlipperAdapter) getAdapter();
        if (null != adapter) {
            mCurrentView = adapter.getCurrent_surface();
        }
        
        return mCurrentView;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With paging off, touches are neither consumed nor intercepted here, so they are left to
		// the child views.
		if (isPagingEnabled()) {
			return super.onTouchEvent(ev);
		}

        return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isPagingEnabled()) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// The position is applied only here, so setStartingPosition must be called before the
		// pager is attached.
		this.setCurrentItem(startingPosition);
	}
	
	private boolean isPagingEnabled() {
		FlipperSurface mCurrentView = getCurrentSurface();
		
		//Se non c'è ancora nulla impostato, quindi il currentView è null, ritorno true.
		if (mCurrentView == null) {
			return true;				
		}
		
		// These static flags on Flipper block paging for every pager at once.
		return !Flipper.isVignettaMode && !Flipper.isFasciaMode;
	}
}
