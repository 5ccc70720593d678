/*
 * Builds the pages shown by a ViewPager from one Timone, keeping separate page and geometry lists
 * for portrait and landscape. In portrait, each even passing page is merged with the page after it
 * into one spread whose geometries are shifted and sorted by priority. In landscape, every page
 * keeps its own geometry list, and a tablet pairs pages after the cover. instantiateItem creates a
 * FlipperSurface for each position, and setPrimaryItem records the one on screen for FlipperPager.
 */
package it.taldalor.flipper.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import it.db.models.Bookmark;
import it.taldalor.flipper.TapListener;
import it.taldalor.flipper.VignettaListener;
import it.taldalor.utility.Utility;
import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FlipperAdapter extends PagerAdapter {

    /**
     * Holds the non-passing pages plus, in portrait only, the even passing pages, so its indexes
     * line up with geometriesPortrait rather than with timone's pages.
     */
    private List<Page> pagesPortrait = new ArrayList<>();
    private List<Page> pagesLandscape = new ArrayList<>();

    /**
     * Each entry is the geometry list of the page at the same index; an even passing page's
     * portrait entry also holds its partner page's geometries.
     */
    private ArrayList<LinkedList<Geometry>> geometriesPortrait = new ArrayList<>();
    private ArrayList<LinkedList<Geometry>> geometriesLandscape = new ArrayList<>();

    VignettaListener vignettaListener;
    TapListener tapListener;

    private Timone timone;
    private int orientation;

    private FlipperSurface current_surface;
    private Bookmark bookmark;
    Context context;

    private int passingPages = 0;

    public FlipperAdapter(Timone timone, int orientation, Context c, VignettaListener vignettaListener, TapListener tapListener) {
        this.timone = timone;
        this.vignettaListener = vignettaListener;
        this.tapListener = tapListener;
        this.orientation = orientation;
        this.context = c;

        for (int i = 0; i < timone.getPages().size(); i++) {
            Page page = timone.getPages().get(i);
            LinkedList<Geometry> pageGeometries = new LinkedList<>(timone.getGeometries(page.getPage()));
            if (!page.isPassingPage()) {
                pagesPortrait.add(page);
                geometriesPortrait.add(pageGeometries);
            } else if (page.isPassingPage() && page.getPage() % 2 == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinkedList<Geometry> spreadGeometries = new LinkedList<>(timone.getGeometries(page.getPage()));
                LinkedList<Geometry> nextPageGeometries = new LinkedList<>(timone.getGeometries(timone.getPages().get(i+1).getPage()));

                // Moves the partner's geometries right by one page width so they fall in the
                // second half of the spread, e.g. x 0.3 becomes 1.3.
                for (Geometry geometry: nextPageGeometries) {
                    if (geometry.getX() < 1.0f) {
                        geometry.setX(geometry.getX() + 1);
                    }
                }

                spreadGeometries.addAll(nextPageGeometries);

                // sort by priority
                Collections.sort(spreadGeometries, new Comparator<Geometry>() {
                    public int compare(Geometry a, Geometry b) {
                        // Ascending order, so the lowest priority values come first in the merged
                        // list.
                        return a.getPriority() - b.getPriority();
                    }
                });

                geometriesPortrait.add(spreadGeometries);
                pagesPortrait.add(page);

                passingPages++;
            }
            // Every page gets a landscape entry, whatever its kind, so these indexes match
            // timone's pages and pagesLandscape.
            geometriesLandscape.add(pageGeometries);
        }

        pagesLandscape.addAll(timone.getPages());
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public int getCount() {
        // A tablet in landscape shows the cover alone and the rest in pairs: 10 pages give 10 / 2
        // + 1 = 6 items. Other devices show one page per item.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Utility.isTablet(context) ? pagesLandscape.size() / 2 + 1 : pagesLandscape.size();
        }
        else {
            return pagesPortrait.size();
        }
    }
    /**
     * Returns the same count as getCount.
     */
    public int getSize() {
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Utility.isTablet(context) ? pagesLandscape.size() / 2 + 1 : pagesLandscape.size();
        }
        else {
            return pagesPortrait.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = getRealPosition(position);

        FlipperSurface flipperSurface;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean singlePage = isSinglePage(realPosition, position);
            // Passes the geometries of realPosition and of the next page; tryGetGeometry keeps the
            // second lookup inside the list at the last page.
            flipperSurface = new FlipperSurface(container.getContext(), this.timone, this.pagesLandscape, tryGetGeometry(realPosition, false), tryGetGeometry(realPosition + 1, true), orientation, position, realPosition, singlePage, vignettaListener, tapListener);
        }
        else {
            // Portrait shows one entry per item, with the merged spread geometries where they were
            // built and no second list.
            flipperSurface = new FlipperSurface(container.getContext(), this.timone, this.pagesPortrait, geometriesPortrait.get(realPosition), null, orientation, position, realPosition, true, vignettaListener, tapListener);
        }

        flipperSurface.updateBookmark(this.bookmark);
        container.addView(flipperSurface);
        // The surface itself is the key object, which is what the identity check in
        // isViewFromObject relies on.
        return flipperSurface;
    }

    /**
     * With 10 lists, index 10 returns list 9 when direction is true and list 8 when it is false;
     * an in-range index is returned as is.
     */
    private LinkedList<Geometry> tryGetGeometry(int index, boolean direction) {
        if (geometriesLandscape.size() > index) {
            return geometriesLandscape.get(index);
        } else {
            // index out of range: fall back to one of the last two geometry lists
            return geometriesLandscape.get(direction ? geometriesLandscape.size() - 1 : geometriesLandscape.size() - 2);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the surface now on screen so FlipperPager can read it through
        // getCurrent_surface.
        setCurrent_surface((FlipperSurface) object);
        super.setPrimaryItem(container, position, object);
    }

    public FlipperSurface getCurrent_surface() {
        return current_surface;
    }

    public void setCurrent_surface(FlipperSurface mCurrentView) {
        this.current_surface = mCurrentView;
    }

    public boolean isSinglePage(int realPosition, int position){
        // True for position 0 and for timone's last page, the two pages shown without a facing
        // page.
        return realPosition == timone.getPages().size() - 1 || position == 0;
    }

    /**
     * Ritorna la vera posizione se siamo su tablet in orizzontale.
     * 0 -> 0   2 -> 3
     * 1 -> 1   3 -> 5
     * 5 -> 9
     */
    public int getRealPosition(int position){
        // Outside tablet landscape the position is returned unchanged.
        return Utility.isTablet(context) && orientation == Configuration.ORIENTATION_LANDSCAPE ? position == 0 ? position * 2 : position * 2 - 1 : position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FlipperSurface flipperSurface = (FlipperSurface) object;
        // The surface is destroyed first, then detached from the container.
        flipperSurface.destroy();
        container.removeView(flipperSurface);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
