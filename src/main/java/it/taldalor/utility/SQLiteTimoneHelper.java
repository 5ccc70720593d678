package it.taldalor.utility;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.db.models.Article;
import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.geometry.GeometryElement;
import it.libero.rest.model.geometry.GeometryJump;

import java.io.File;
import java.util.LinkedList;

/**
 * Reads an issue's SQLite file: table geometry (panels, article elements and jumps of each page,
 * as fractions of the page) and table article (text parts keyed as in Favorite).
 */
public class SQLiteTimoneHelper {

    private static final int TYPE_ELEMENT = 1;
    private static final int TYPE_JUMP = 2;

    /**
     * Every geometry of the issue, by page and priority. An issue without its file has none.
     */
    public static LinkedList<Geometry> loadGeometry(String pathDB) {
        LinkedList<Geometry> geometries = new LinkedList<>();
        if (!new File(pathDB).exists()) return geometries;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(pathDB, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT page, type, x, y, width, height, priority, element, article_id, to_page FROM geometry ORDER BY page, priority", null)) {
            while (c.moveToNext()) {
                Geometry geometry;
                if (c.getInt(1) == TYPE_ELEMENT) {
                    GeometryElement element = new GeometryElement();
                    element.setElement(c.getInt(7));
                    element.setArticleId(c.getInt(8));
                    geometry = element;
                } else if (c.getInt(1) == TYPE_JUMP) {
                    GeometryJump jump = new GeometryJump();
                    jump.setTo_page(c.getInt(9));
                    geometry = jump;
                } else {
                    geometry = new Geometry();
                }
                geometry.setPage(c.getInt(0));
                geometry.setX(c.getFloat(2));
                geometry.setY(c.getFloat(3));
                geometry.setWidth(c.getFloat(4));
                geometry.setHeight(c.getFloat(5));
                geometry.setPriority(c.getInt(6));
                geometries.add(geometry);
            }
        }
        return geometries;
    }

    /**
     * The article with the given id, or null when the file has none.
     */
    public static Article loadArticle(String pathDB, int articleId) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(pathDB, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT id, signature, text, headline, subheading, subhead FROM article WHERE id = ?",
                     new String[]{String.valueOf(articleId)})) {
            if (!c.moveToFirst()) return null;
            Article article = new Article();
            article.setId(c.getInt(0));
            article.setSignature(c.getString(1));
            for (int key = 1; key <= 4; key++) {
                article.getElements().put(key, c.getString(key + 1));
            }
            return article;
        }
    }
}
