/*
 * Favorite is a serializable record of one saved article that is filled from three sources.
 * parseFavorite builds it by copying the issue identity (newspaper, edition and issue codes with
 * their descriptions, plus version) from a Timone, and the page number and section from a Page.
 * From the Article it takes the id, signature and four text parts, and it resolves the SQLite path
 * through the Context. The remaining members are plain accessors, and ID, isRead, inArchive and
 * pathImage keep their defaults until a caller sets them.
 */
package it.db.models;

import android.content.Context;

import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

import java.io.Serializable;

public class Favorite implements Serializable {

    /**
     * These values are the element keys that parseFavorite reads for each text part. SUBHEADING is
     * 3 and SUBHEAD is 4, so the numeric order differs from the name order.
     */
    public static final int TEXT = 1;
    public static final int HEADLINE = 2;
    public static final int SUBHEAD = 4;
    public static final int SUBHEADING = 3;

    /**
     * Not set by parseFavorite, so it stays 0 until the caller assigns one, for example after
     * storing the record.
     */
    private int ID;
    private int article_id;
    private String newspaper;
    private String newspaper_description;
    private String edition;
    private String edition_description;
    private String issue;
    private String issue_description;
    private String version;
    private String signature;
    private String headline;
    private String subhead;
    private String text;
    /**
     * parseFavorite never fills this, so it is null unless set separately.
     */
    private String pathImage;
    private String pathDB;
    private String subheading;
    private String section;
    /**
     * Defaults to false, like inArchive below; parseFavorite touches neither flag.
     */
    private boolean isRead;
    private boolean inArchive = false;
    private int page_number;

    public String getNewspaper() {
        return newspaper;
    }

    public void setNewspaper(String newspaper) {
        this.newspaper = newspaper;
    }

    public String getNewspaper_description() {
        return newspaper_description;
    }

    public void setNewspaper_description(String newspaper_description) {
        this.newspaper_description = newspaper_description;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getEdition_description() {
        return edition_description;
    }

    public void setEdition_description(String edition_description) {
        this.edition_description = edition_description;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getIssue_description() {
        return issue_description;
    }

    public void setIssue_description(String issue_description) {
        this.issue_description = issue_description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getPathDB() {
        return pathDB;
    }

    public void setPathDB(String pathDB) {
        this.pathDB = pathDB;
    }

    public boolean isInArchive() {
        return inArchive;
    }

    public void setInArchive(boolean inArchive) {
        this.inArchive = inArchive;
    }

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    /**
     * Each nested getter result is dereferenced directly, so a Timone without edition, issue or
     * newspaper, or an Article whose getElements() returns null, throws NullPointerException
     * instead of yielding a partial Favorite.
     */
    public static Favorite parseFavorite(Context context, Timone timone, Page page, Article article){
        Favorite favorite = new Favorite();
        favorite.setArticle_id(article.getId());
        favorite.setEdition(timone.getEdition().getCode());
        favorite.setEdition_description(timone.getEdition().getDescription());
        favorite.setIssue(timone.getIssue().getCode());
        favorite.setIssue_description(timone.getIssue().getDescription());
        favorite.setNewspaper(timone.getNewspaper().getCode());
        favorite.setNewspaper_description(timone.getNewspaper().getDescription());
        favorite.setVersion(timone.getVersion());
        favorite.setPage_number(page.getPage());
        favorite.setSignature(article.getSignature());
        // The database path comes from the Timone combined with the Context, so it reflects the
        // device's storage location at parse time rather than a value stored in the timone.
        favorite.setPathDB(timone.getPathSQLite(context));
        // Each text part is looked up by its numeric element key, so HEADLINE reads key 2 and
        // SUBHEAD reads key 4.
        favorite.setHeadline(article.getElements().get(HEADLINE));
        favorite.setText(article.getElements().get(TEXT));
        favorite.setSubhead(article.getElements().get(SUBHEAD));
        favorite.setSubheading(article.getElements().get(SUBHEADING));
        // The section is the page's description, not a code, so two favorites on the same page
        // share the same section text.
        favorite.setSection(page.getSectionDescription());
        return favorite;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
