/*
 * Keeps the app's local SQLite store in four tables: downloaded issues, favorite articles,
 * per-issue bookmarks and single issues the user has paid for. Callers share one helper through
 * getInstance and pass model objects in and out, with each method mapping the object's fields to
 * columns by hand. Issues are matched by newspaper code, edition code and issue string rather than
 * by row ID in most lookups. Deleting an issue first removes its bookmark and its favorites, then
 * its issue row. Most methods close the database when done, and the helper reopens it on the next
 * getReadableDatabase or getWritableDatabase call.
 */
package it.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.db.models.Bookmark;
import it.db.models.Favorite;
import it.taldalor.utility.DSLog;
import it.libero.rest.model.arretrati.ArchiveItem;
import it.libero.rest.model.edicola.Edition;
import it.libero.rest.model.edicola.EditionItem;
import it.libero.rest.model.edicola.Issue;
import it.libero.rest.model.timone.Newspaper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Open helper for the configuration database; the schema is built in onCreate and rebuilt from
 * scratch in onUpgrade.
 */
public class ConfigurationDB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "db_configuration";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
	 * every table, so bumping it loses all stored issues, favorites, bookmarks and payments.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Shared instance handed out by getInstance; it is set on the first call and kept for the life
	 * of the process.
	 */
	private static ConfigurationDB sConfigDB = null;

	private static final String TAG = "ConfigurationDB";

	private static final String TABLE_FAVORITES = "favorites";
    private static final String TABLE_ISSUE = "downloaded_issues";
	private static final String TABLE_PAYED_SINGLE_ISSUE = "payed_single_issues";
	private static final String TABLE_BOOKMARK = "bookmark";



	public ConfigurationDB (Context context) {
		super (context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	/**
	 * Creates the helper lazily on the first call and returns the same object afterwards, so the
	 * context passed on that first call is the one the helper keeps and later contexts are
	 * ignored.
	 */
	public static ConfigurationDB getInstance (Context context) {
		if (sConfigDB == null) {
			sConfigDB = new ConfigurationDB (context);
		}
		return sConfigDB;
	}


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Favorites are keyed by the combination of article_id, newspaper, edition, issue and
        // version, which deleteFavorite and isFavoriteInArchive both match on; ID is only a row
        // counter.
        db.execSQL(
                "CREATE TABLE " + TABLE_FAVORITES + " ( "
                        + "ID                    INTEGER        PRIMARY KEY AUTOINCREMENT, "
                        + "pathDB"  +" TEXT, "
                        + "newspaper"  +" TEXT, "
                        + "newspaper_description"  +" TEXT, "
                        + "edition"  +" TEXT, "
                        + "edition_description"  +" TEXT, "
                        + "issue"  +" TEXT, "
                        + "issue_description"  +" TEXT, "
                        + "version"  +" TEXT, "
                        + "article_id"  +" INTEGER, "
                        + "text"  +" TEXT, "
                        + "headline"  +" TEXT, "
                        + "subheading"  +" TEXT, "
                        + "signature"  +" TEXT, "
                        + "path_image"  +" TEXT, "
                        + "subhead"  +" TEXT, "
                        + "caption"  +" TEXT, "

                        + "data"  +" TEXT "
                        + " );"
        );


        // Every column except ID and position is TEXT, so ORDER BY issue compares issue strings as
        // text, not as numbers.
        db.execSQL(
                "CREATE TABLE " + TABLE_ISSUE + " ( "
                        + "ID                    INTEGER        PRIMARY KEY AUTOINCREMENT, "
                        + "newspaper"  +" TEXT, "
                        + "newspaper_description"  +" TEXT, "
                        + "issue"  +" TEXT, "
                        + "issue_description"  +" TEXT, "
                        + "edition"  +" TEXT, "
                        + "edition_description"  +" TEXT, "
                        + "version"  +" TEXT, "
                        + "cover_path_low"  +" TEXT, "
                        + "cover_path_low_2x"  +" TEXT, "
                        + "cover_path_high"  +" TEXT, "
                        + "position"  +" INTEGER"
                        + " );"
        );



        // A bookmark stores one page per newspaper, edition and issue; loadBookmark returns only
        // the first matching row.
        db.execSQL(
                "CREATE TABLE " + TABLE_BOOKMARK + " ( "
                        + "ID                    INTEGER        PRIMARY KEY AUTOINCREMENT, "
                        + "newspaper"  +" TEXT, "
                        + "edition"  +" TEXT, "
                        + "issue"  +" TEXT, "
                        + "page"  +" TEXT "
                        + " );"

        );



		// Shares the bookmark table's layout, but only newspaper, edition and issue are filled by
		// insertPayedSingleIssue, and isPayededIssue looks at just newspaper and issue.
		db.execSQL(
				"CREATE TABLE " + TABLE_PAYED_SINGLE_ISSUE + " ( "
						+ "ID                    INTEGER        PRIMARY KEY AUTOINCREMENT, "
						+ "newspaper"  +" TEXT, "
						+ "edition"  +" TEXT, "
						+ "issue"  +" TEXT, "
						+ "page"  +" TEXT "
						+ " );"

		);




        DSLog.INSTANCE.d(TAG, "CREATED TABLES: " + TABLE_BOOKMARK + " - " + TABLE_ISSUE + " - " + TABLE_FAVORITES + " - " + TABLE_PAYED_SINGLE_ISSUE);
    }


	// Any schema change drops all tables and recreates them empty
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL ("DROP TABLE IF EXISTS " + TABLE_ISSUE );
		db.execSQL ("DROP TABLE IF EXISTS " + TABLE_BOOKMARK );
		db.execSQL ("DROP TABLE IF EXISTS " + TABLE_FAVORITES );
		db.execSQL ("DROP TABLE IF EXISTS " + TABLE_PAYED_SINGLE_ISSUE );
		// Recreating through onCreate keeps the new schema in one place, so a column added there
		// is picked up on both fresh installs and upgrades.
		onCreate (db);
	}



	/**
	 * Removes the issue's bookmark and favorites, then deletes the issue row by the ID the
	 * caller's Issue already carries, so that Issue must have come from this table through
	 * fillArchivedIssue or getDownloadedIssue.
	 */
	public boolean deleteDownloadedIssue (Issue issue) {

		// loadBookmark takes (newspaper, issue, edition) while loadFavorites takes (newspaper,
		// edition, issue); the argument orders differ and must be kept as written.
		Bookmark bookmark = loadBookmark(issue.getNewspaper().getCode(), issue.getIssue(), issue.getEdition().getCode());
		if(bookmark != null) deleteBookmark(bookmark);

		// loadFavorites returns an empty list when nothing matches, in which case the loop below
		// does no work.
		LinkedList<Favorite> favoritesList = loadFavorites(issue.getNewspaper().getCode(),issue.getEdition().getCode(), issue.getIssue());
		if(favoritesList != null && favoritesList.size() > 0){
			for (Favorite favorite : favoritesList){
				deleteFavorite(favorite);
			}
		}


		 // The row goes even if the earlier steps found nothing, and the method reports true
		 // whether or not a row matched the ID.
		 getWritableDatabase().execSQL ("DELETE FROM " + TABLE_ISSUE + " WHERE ID = ?", new Object [] {issue.getId()});
		return true;
	}


	/**
	 * Same cleanup as deleteDownloadedIssue, but the issue row is found again by newspaper, issue
	 * and edition codes, so it works for an Issue that has no stored ID.
	 */
	public boolean deleteIssue (Issue issue) {
		Bookmark bookmark = loadBookmark(issue.getNewspaper().getCode(), issue.getIssue(), issue.getEdition().getCode());
		if(bookmark != null) deleteBookmark(bookmark);

		LinkedList<Favorite> favoritesList = loadFavorites(issue.getNewspaper().getCode(),issue.getEdition().getCode(), issue.getIssue());
		if(favoritesList != null && favoritesList.size() > 0){
			for (Favorite favorite : favoritesList){
				deleteFavorite(favorite);
			}
		}


        // getDownloadedIssue closes the database it opened; the following getWritableDatabase call
        // opens it again.
        Issue ish = getDownloadedIssue(issue.getNewspaper().getCode(), issue.getIssue(), issue.getEdition().getCode());

        // When no stored row matches, bookmarks and favorites are still removed and the method
        // still returns true.
        if(ish != null){
            getWritableDatabase().execSQL ("DELETE FROM " + TABLE_ISSUE + " WHERE ID = ?", new Object [] {ish.getId()});
        }

		return true;
	}



	/**
	 * Empties all four tables but keeps their schema, unlike onUpgrade which drops and recreates
	 * them.
	 */
	public boolean deleteAllTable () {
		SQLiteDatabase dbDelete = getWritableDatabase();
		dbDelete.execSQL ("DELETE FROM " + TABLE_ISSUE );
		dbDelete.execSQL ("DELETE FROM " + TABLE_BOOKMARK );
		dbDelete.execSQL ("DELETE FROM " + TABLE_FAVORITES );
		dbDelete.execSQL ("DELETE FROM " + TABLE_PAYED_SINGLE_ISSUE );
		return true;
	}


	/**
	 * Copies codes and descriptions from the nested newspaper and edition objects, so an Issue
	 * with either one null throws before anything is written.
	 */
	public boolean insertDownloadedIssue(Issue issue){
		SQLiteDatabase dbArchive = getWritableDatabase();
		ContentValues values = new ContentValues ();

		values.put ("newspaper", 					issue.getNewspaper().getCode() );
		values.put ("newspaper_description", 		issue.getNewspaper().getDescription() );
		values.put ("edition", 						issue.getEdition().getCode() );
		values.put ("edition_description", 		    issue.getEdition().getDescription() );


		values.put ("issue", 						issue.getIssue() );
		values.put ("issue_description", 			issue.getIssueDescription() );
		values.put ("version", 						issue.getVersion() );
		values.put ("cover_path_low", 			issue.getCoverLow() );
		values.put ("cover_path_low_2x", 			issue.getCoverLow2x() );

		values.put ("cover_path_high", 			issue.getCoverHigh() );
		values.put ("position", 					issue.getPosition() );

		// A second call for the same issue adds another row, since the table has no unique
		// constraint; getDownloadedIssue then returns whichever row the cursor lists first.
		dbArchive.insert (TABLE_ISSUE, null, values);
		dbArchive.close();

		DSLog.INSTANCE.d(TAG, "insertDownloadedIssue: " + issue);
		return true;
	}

	/**
	 * Only newspaper, edition and issue codes are stored; the page column stays null.
	 */
	public boolean insertPayedSingleIssue(Issue issue){
		SQLiteDatabase dbArchive = getWritableDatabase();
		ContentValues values = new ContentValues ();

		values.put ("newspaper", 					issue.getNewspaper().getCode() );
		values.put ("edition", 						issue.getEdition().getCode() );
		values.put ("issue", 						issue.getIssue() );

		dbArchive.insert (TABLE_PAYED_SINGLE_ISSUE, null, values);
		dbArchive.close();

		DSLog.INSTANCE.d(TAG, "insertDownloadedIssue: " + issue);
		return true;
	}



	/**
	 * Removes every paid single-issue record; any exception from the delete is swallowed and
	 * reported as false, and the database is closed either way.
	 */
	public boolean clearPayedSingleIssue(){

		boolean result  = false;
		SQLiteDatabase dbArchive = getWritableDatabase();

		try{

			dbArchive.execSQL(
					"DELETE FROM " + TABLE_PAYED_SINGLE_ISSUE, new String[] { }
			);
			result = true;

		}
		catch (Exception e){
			result = false;
		}
		finally {
			dbArchive.close();
		}

		return result;
	}



	/**
	 * Builds a newspaper, then edition, then issue tree from the downloaded-issues table, grouping
	 * on the description columns rather than on codes.
	 */
	public List <ArchiveItem> getArchivedIssues() {

        List <ArchiveItem> archiveItemList = new ArrayList<>();

        SQLiteDatabase dbEc = getReadableDatabase();

        Cursor cursorNwsp = null;
        Cursor cursorCat = null;


        // One ArchiveItem is produced for each distinct newspaper description, including one whose
        // editions turn out empty.
        cursorNwsp = dbEc.rawQuery("SELECT DISTINCT newspaper_description FROM " + TABLE_ISSUE, null);

        if(cursorNwsp!= null && cursorNwsp.moveToFirst()){
            do {
                String nwspDescr = cursorNwsp.getString(cursorNwsp.getColumnIndex("newspaper_description"));

                ArchiveItem archiveItem = new ArchiveItem();
                archiveItem.setName(nwspDescr);

                // The edition list is taken from the whole table, not from this newspaper's rows,
                // so each edition description is tried for every newspaper. For example, with
                // newspapers A and B and editions X and Y where A has only X rows, A's item ends
                // up with X alone because the Y query below returns no rows.
                cursorCat = dbEc.rawQuery("SELECT DISTINCT edition_description FROM " + TABLE_ISSUE,  null);
                if(cursorCat!= null && cursorCat.moveToFirst()){
                    ArrayList<Edition> editions = new ArrayList<>();
                    do {

                        String catDescr = cursorCat.getString(cursorCat.getColumnIndex("edition_description"));
						Edition edition  = new Edition();

                        edition.setEditionDescription(catDescr);

                        // Issues sort as text in descending order, so an issue string of "9" comes
                        // before "10".
                        Cursor cursorIssues = dbEc.rawQuery("SELECT * FROM " + TABLE_ISSUE + " WHERE newspaper_description = ? AND edition_description = ? ORDER BY issue DESC",
                                new String[]{nwspDescr , catDescr});

                        // An edition is added only when it has at least one issue for this
                        // newspaper; an empty cursor is closed and the edition is discarded.
                        if (cursorIssues!= null && cursorIssues.moveToFirst()){
                            ArrayList<Issue> issues = new ArrayList<>();
                            do {
                                Issue issue = fillArchivedIssue(cursorIssues);
                                issues.add(issue);
                            }
                            while(cursorIssues.moveToNext());
							edition.setIssues(issues);
                            editions.add(edition);
                            cursorIssues.close();

                        } else if (cursorIssues != null) {
                            // Closes the empty cursor so the next edition's query does not leave
                            // it open.
                            cursorIssues.close();
                        }

                    }
                    while(cursorCat.moveToNext());
                    cursorCat.close();
                    // Runs only when the edition query returned rows; otherwise the ArchiveItem
                    // keeps whatever editions value it started with.
                    archiveItem.setEditions(editions);
                }



                archiveItemList.add(archiveItem);
            }
            while(cursorNwsp.moveToNext());
            cursorNwsp.close();
        }

        // fillArchivedIssue calls isPayededIssue for each row, which asks the helper for the same
        // database before this close.
        dbEc.close();
        return archiveItemList;
    }



	/**
	 * Maps the current cursor row to an Issue without moving the cursor, so callers position it
	 * first and advance it themselves.
	 */
	private Issue fillArchivedIssue(Cursor cursor) {

		Issue issue = new Issue();
		issue.setId(cursor.getString(cursor.getColumnIndex("ID")));
		// Each row gets fresh Newspaper and EditionItem objects so the code and description
		// setters below have something to write into.
		issue.setNewspaper(new Newspaper(null));
		issue.getNewspaper().setCode(cursor.getString(cursor.getColumnIndex("newspaper")));
		issue.getNewspaper().setDescription(cursor.getString(cursor.getColumnIndex("newspaper_description")));
		issue.setEdition(new EditionItem());
		issue.getEdition().setCode(cursor.getString(cursor.getColumnIndex("edition")));
      	issue.getEdition().setDescription(cursor.getString(cursor.getColumnIndex("edition_description")));
		issue.setIssue(cursor.getString(cursor.getColumnIndex("issue")));
		issue.setIssueDescription(cursor.getString(cursor.getColumnIndex("issue_description")));
		issue.setVersion(cursor.getString(cursor.getColumnIndex("version")));
		issue.setCoverLow(cursor.getString(cursor.getColumnIndex("cover_path_low")));
		issue.setCoverLow2x(cursor.getString(cursor.getColumnIndex("cover_path_low_2x")));
		issue.setCoverHigh(cursor.getString(cursor.getColumnIndex("cover_path_high")));
		issue.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
		// Any Issue built from this table is marked downloaded, since having a row here is what
		// downloaded means.
		issue.setDownloaded(true);
		// Paid status is not stored in this table; it is looked up in the paid-issues table by
		// newspaper code and issue string on every fill.
		issue.setPayed(isPayededIssue(issue.getNewspaper().getCode(), issue.getIssue()));


		return issue;
		}





	/**
	 * Returns the first row matching all three codes, or null when none does; the parameter order
	 * is newspaper, issue, edition.
	 */
	public Issue getDownloadedIssue(String newspaper, String issuePar, String edition){
		SQLiteDatabase readableDatabase = getReadableDatabase();
		Issue issue = null;

		Cursor cursor = readableDatabase.rawQuery(
				"SELECT * FROM " + TABLE_ISSUE + " WHERE newspaper = ? AND issue = ? AND edition = ?",
				new String[] { newspaper,  issuePar,  edition}
		);

		if (cursor != null && cursor.moveToFirst()) {
			issue = fillArchivedIssue(cursor);
		}
		cursor.close();
		readableDatabase.close();
		DSLog.INSTANCE.d (TAG, "getDownloadedIssue: " + issue);
		return issue;
	}

	/**
	 * True when at least one paid row matches newspaper and issue; the edition is not compared, so
	 * a payment recorded for one edition counts for every edition of that issue.
	 */
	public boolean isPayededIssue(String newspaper, String issuePar){
		SQLiteDatabase readableDatabase = getReadableDatabase();

		boolean payed = false;

		Cursor cursor = readableDatabase.rawQuery(
				"SELECT * FROM " + TABLE_PAYED_SINGLE_ISSUE + " WHERE newspaper = ? AND issue = ?",
				new String[] { newspaper,  issuePar}
		);

		if (cursor != null && cursor.moveToFirst()) {
			payed = true;
		}
		cursor.close();

		DSLog.INSTANCE.d (TAG, "isPayededIssue: " + payed);
		return payed;
	}



	/**
	 * Deletes by the bookmark's ID, so the Bookmark must come from loadBookmark or insertBookmark;
	 * failures return false instead of throwing, and the database is closed in every case.
	 */
	public boolean deleteBookmark (Bookmark bookmark) {
		boolean result = false;
		SQLiteDatabase dbDelete = getWritableDatabase();
		try{
			dbDelete.execSQL ("DELETE FROM " + TABLE_BOOKMARK + " WHERE ID = ?", new String [] {String.valueOf(bookmark.getID())});
			result = true;
		}
		catch (Exception e){
			result = false;
		}
		finally {
			dbDelete.close();
		}

		return result;
	}


	/**
	 * Reads only the first bookmark matching newspaper, issue and edition, copying its ID so
	 * deleteBookmark can target that exact row, and returns null when there is none.
	 */
	public Bookmark loadBookmark (String newspaper, String issuePar, String edition) {
		SQLiteDatabase readableDatabase = getReadableDatabase();
		Bookmark bookmark = null;

		Cursor cursor = readableDatabase.rawQuery(
				"SELECT * FROM " + TABLE_BOOKMARK + " WHERE newspaper = ? AND issue = ? AND edition = ?",
				new String[] { newspaper,  issuePar,  edition}
		);

		if (cursor != null && cursor.moveToFirst()) {

			bookmark = new Bookmark();
			bookmark.setEdition(cursor.getString(cursor.getColumnIndex("edition")));
			bookmark.setPage(cursor.getString(cursor.getColumnIndex("page")));
			bookmark.setNewspaper(cursor.getString(cursor.getColumnIndex("newspaper")));
			bookmark.setIssue(cursor.getString(cursor.getColumnIndex("issue")));
			bookmark.setID(cursor.getInt(cursor.getColumnIndex("ID")));

		}
		cursor.close();
		readableDatabase.close();
		DSLog.INSTANCE.d(TAG, "Loaded: " + bookmark);
		return bookmark;
	}


	/**
	 * Writes the bookmark and stores the new row ID back into the same object, so the caller can
	 * delete it later without reloading it.
	 */
	public boolean insertBookmark(Bookmark bookmark){
		SQLiteDatabase dbArchive = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put ("newspaper", 					bookmark.getNewspaper() );
		values.put ("edition",   					bookmark.getEdition() );
		values.put ("issue", 						bookmark.getIssue() );
		values.put ("page", 						bookmark.getPage() );

		// SQLiteDatabase.insert returns -1 when the insert fails, and that value is what setID
		// receives in that case.
		int bookmarkId= (int) dbArchive.insert (TABLE_BOOKMARK, null, values);
		bookmark.setID(bookmarkId);
		dbArchive.close();

		DSLog.INSTANCE.d(TAG, "insertBookmark: newspaper: " + bookmark.getNewspaper() + " edition: " + bookmark.getEdition() + " issue: " + bookmark.getIssue() + " page: " + bookmark.getPage());

		return true;
	}









	/**
	 * Adds a new row on every call with no duplicate check, so callers that want one row per
	 * article should ask isFavoriteInArchive first.
	 */
	public boolean insertFavorite(Favorite favorite){
		SQLiteDatabase dbArchive = getWritableDatabase();
		ContentValues values = new ContentValues ();
		values.put ("pathDB", 						favorite.getPathDB() );
		values.put ("newspaper", 					favorite.getNewspaper() );
		values.put ("newspaper_description", 		favorite.getNewspaper_description() );
		values.put ("edition",                      favorite.getEdition() );
		values.put ("edition_description", 			favorite.getEdition_description() );
		values.put ("issue",  						favorite.getIssue() );
		values.put ("issue_description", 			favorite.getIssue_description() );
		values.put ("version", 						favorite.getVersion() );
		values.put ("article_id", 					favorite.getArticle_id() );
		values.put ("text", 						favorite.getText() );
		values.put ("headline", 					favorite.getHeadline() );
		values.put ("subheading", 					favorite.getSubheading() );
		values.put ("subhead", 						favorite.getSubhead() );
		values.put ("path_image", 					favorite.getPathImage() );
		values.put ("signature", 					favorite.getSignature() );
		// The data column is given the issue value; caption is never written here and stays null.
		values.put ("data", 						favorite.getIssue() );




		dbArchive.insert (TABLE_FAVORITES, null, values);
		dbArchive.close();

		DSLog.INSTANCE.d(TAG, "insertFavorite: " + favorite);
		return true;
	}


	/**
	 * Deletes every row matching the five-part favorite key, so duplicates inserted by
	 * insertFavorite all go at once; an exception is reported as false.
	 */
	public boolean deleteFavorite (Favorite favorite) {
		boolean result = false;
		SQLiteDatabase dbDelete = getWritableDatabase();
		try{
			dbDelete.execSQL ("DELETE FROM " + TABLE_FAVORITES + " WHERE article_id = ? AND  newspaper = ? AND edition = ? AND issue = ? AND version = ?" , new String [] {String.valueOf(favorite.getArticle_id()), favorite.getNewspaper(), favorite.getEdition(), favorite.getIssue(), favorite.getVersion()});
			result = true;
		}
		catch (Exception e){
			result = false;
		}
		finally {
			dbDelete.close();
		}

		return result;

	}

	/**
	 * Uses the same five-column match as deleteFavorite, so a favorite counts as stored only when
	 * article, newspaper, edition, issue and version all agree.
	 */
	public boolean isFavoriteInArchive (Favorite favorite) {
		boolean result = false;
		SQLiteDatabase readableDatabase = getReadableDatabase();
		Cursor cursor = readableDatabase.rawQuery("SELECT ID FROM " + TABLE_FAVORITES + " WHERE article_id = ? AND  newspaper = ? AND edition = ? AND issue = ? AND version = ?" , new String[]
				{String.valueOf(favorite.getArticle_id()), favorite.getNewspaper(), favorite.getEdition(), favorite.getIssue(), favorite.getVersion()});
		if (cursor != null && cursor.moveToFirst()) {
			result = true;
		}
		readableDatabase.close();
		cursor.close();
		return result;
	}




	/**
	 * Returns the favorites of one issue, never null and empty when nothing matches; the parameter
	 * order is newspaper, edition, issue.
	 */
	public LinkedList <Favorite> loadFavorites(String newspaper, String edition, String issue) {
		LinkedList <Favorite> favoritesList = new LinkedList<>();
		SQLiteDatabase dbEc = getReadableDatabase();

		Cursor cursor = dbEc.rawQuery(
				"SELECT * FROM " + TABLE_FAVORITES + " WHERE newspaper = ? AND  edition = ? AND issue = ?" + " ORDER BY issue DESC",
				new String[] { newspaper, edition, issue }
		);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				Favorite art = new Favorite();
				// Row ID, subhead, caption and data are not read back, so the returned Favorite
				// objects leave those fields unset.
				art.setArticle_id(cursor.getInt(cursor.getColumnIndex("article_id")));
				art.setNewspaper(cursor.getString(cursor.getColumnIndex("newspaper")));
				art.setNewspaper_description(cursor.getString(cursor.getColumnIndex("newspaper_description")));
				art.setEdition(cursor.getString(cursor.getColumnIndex("edition")));
				art.setEdition_description(cursor.getString(cursor.getColumnIndex("edition_description")));
				art.setIssue(cursor.getString(cursor.getColumnIndex("issue")));
				art.setIssue_description(cursor.getString(cursor.getColumnIndex("issue_description")));
				art.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				art.setPathImage(cursor.getString(cursor.getColumnIndex("path_image")));
				art.setPathDB(cursor.getString(cursor.getColumnIndex("pathDB")));
				art.setText(cursor.getString(cursor.getColumnIndex("text")));
				art.setHeadline(cursor.getString(cursor.getColumnIndex("headline")));
				art.setSubheading(cursor.getString(cursor.getColumnIndex("subheading")));
				art.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
				favoritesList.add(art);
			} while (cursor.moveToNext());

		}
		dbEc.close();
		cursor.close();
		return favoritesList;
	}




	/**
	 * Same mapping as the filtered overload but over the whole table, sorted by issue string
	 * descending as text.
	 */
	public LinkedList <Favorite> loadFavorites() {
		LinkedList <Favorite> favoritesList = new LinkedList<>();
		SQLiteDatabase dbEc = getReadableDatabase();

		Cursor cursor = dbEc.rawQuery(
				"SELECT * FROM " + TABLE_FAVORITES + " ORDER BY issue DESC" ,
				new String[] {  }
		);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				Favorite art = new Favorite();
				art.setArticle_id(cursor.getInt(cursor.getColumnIndex("article_id")));
				art.setNewspaper(cursor.getString(cursor.getColumnIndex("newspaper")));
				art.setNewspaper_description(cursor.getString(cursor.getColumnIndex("newspaper_description")));
				art.setEdition(cursor.getString(cursor.getColumnIndex("edition")));
				art.setEdition_description(cursor.getString(cursor.getColumnIndex("edition_description")));
				art.setIssue(cursor.getString(cursor.getColumnIndex("issue")));
				art.setIssue_description(cursor.getString(cursor.getColumnIndex("issue_description")));
				art.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				art.setPathImage(cursor.getString(cursor.getColumnIndex("path_image")));
				art.setPathDB(cursor.getString(cursor.getColumnIndex("pathDB")));
				art.setText(cursor.getString(cursor.getColumnIndex("text")));
				art.setHeadline(cursor.getString(cursor.getColumnIndex("headline")));
				art.setSubheading(cursor.getString(cursor.getColumnIndex("subheading")));
				art.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
				favoritesList.add(art);
			} while (cursor.moveToNext());
		}
		// The cursor already holds the rows it read, so reading ends before the database is closed
		// and the cursor after it.
		dbEc.close();
		cursor.close();
		return favoritesList;
	}




}
