/*
 * Static helpers that keep one bookmark in step between the database and the page pager. Bookmarks
 * store 1-based page strings while pager positions are 0-based, so every helper adds or subtracts
 * one. toggleBookmark writes through ConfigurationDB and returns the bookmark now in force, which
 * a caller can pass to notifyBookmarkChange to refresh the surfaces attached to the pager.
 */
package it.taldalor.flipper;

import android.content.Context;
import android.content.res.Configuration;

import it.db.ConfigurationDB;
import it.db.models.Bookmark;
import it.taldalor.flipper.pager.FlipperAdapter;
import it.taldalor.flipper.pager.FlipperPager;
import it.taldalor.flipper.pager.FlipperSurface;
import it.taldalor.utility.DSLog;
import it.libero.rest.model.timone.Timone;

public class FlipperBookmark {

    private static final String TAG = "FlipperBookmark";

    /**
     * Bookmarks store a 1-based page number as a string, while pager positions are 0-based. For
     * example, page "5" gives position 4. A non-numeric page throws NumberFormatException. When
     * orientation is landscape, the index is additionally mapped through Flipper.convertPosition.
     */
    public static int loadBookmarkPosition(Bookmark bookmark, int orientation, Context context) {
        int new_pos = Integer.parseInt(bookmark.getPage()) - 1;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new_pos = Flipper.convertPosition(new_pos, orientation, context);
        }
        DSLog.INSTANCE.d(TAG,"NEW BOOKMARK POSITION: "+new_pos);
        return new_pos;
    }

    /**
     * page_number is a 0-based position, so position 4 matches a bookmark whose page is "5"; a
     * null bookmark always gives false.
     */
    public static boolean pageIsBookmark(Bookmark bookmark, int page_number){
        boolean is_bookmark = false;

        if(bookmark != null) {

            String page_string = String.valueOf(page_number+1);

            is_bookmark = bookmark.getPage().equals(page_string);

            DSLog.INSTANCE.e(TAG, "BOOK: " + bookmark.getPage() + " PAGE: " + page_string);

        }

        return is_bookmark;
    }

    /**
     * Only the children currently attached to the pager are updated, and every child is cast to
     * FlipperSurface, so a child of another type throws ClassCastException.
     */
    public static void notifyBookmarkChange(FlipperPager mPager, Bookmark bookmark) {
        if(mPager != null){
            for(int i = 0; i < mPager.getChildCount(); i++){
                FlipperSurface surf = (FlipperSurface) mPager.getChildAt(i);
                surf.updateBookmark(bookmark);
            }
        }
    }

    /**
     * The existing bookmark is always deleted first. If it was on the current page, nothing new is
     * inserted, which toggles it off. Otherwise a bookmark for the current page replaces it.
     * Example: a bookmark on "3" with current position 6 deletes "3" and inserts "7". In the
     * toggle-off case the result is null if the delete succeeded, or the old bookmark if it
     * failed.
     */
    public static Bookmark toggleBookmark(ConfigurationDB dbh, Timone timone, Bookmark bookmark, FlipperAdapter flipperAdapter){

        boolean check = true;

        int position = flipperAdapter.getCurrent_surface().getRealPosition();
        int page = position +1;

        Bookmark bookmark_returned = null;

        if(bookmark != null) {
            DSLog.INSTANCE.e(TAG, "Existing bookmark found " + bookmark);
            check = !bookmark.getPage().equals(String.valueOf(page));

            if (dbh.deleteBookmark(bookmark)) {
                bookmark = null;
            }

        }

        if (check) {
            bookmark = new Bookmark();
            bookmark.setNewspaper(timone.getNewspaper().getCode());
            bookmark.setEdition(timone.getEdition().getCode());
            bookmark.setIssue(timone.getIssue().getCode());
            bookmark.setPage(String.valueOf(page));
            dbh.insertBookmark(bookmark);
            // An ID of -1 after insertBookmark is treated as a failed insert, in which case null
            // is returned.
            if (bookmark.getID() == -1) {
                DSLog.INSTANCE.e(TAG, "Error: Failed to insert bookmark");
            } else {

                bookmark_returned = bookmark;
            }
        }else{
            DSLog.INSTANCE.e(TAG, "Bookmark removed");
            bookmark_returned = bookmark;
        }

        DSLog.INSTANCE.e(TAG, "BOOKMARK: : " + bookmark_returned);

        return bookmark_returned;
    }

}
