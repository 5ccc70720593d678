/*
 * Plain holder for one saved page: newspaper, edition, issue and page are strings set one by one
 * through the setters. ID starts at -1, so a caller can tell a row not yet stored, or a failed
 * insert, from a stored one.
 */
package it.db.models;

/**
 * A saved page of an issue (table bookmark). ID is -1 until ConfigurationDB stores it, and stays -1
 * when the insert fails.
 */
public class Bookmark {

    private int ID = -1;
    private String newspaper;
    private String edition;
    private String issue;
    private String page;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNewspaper() {
        return newspaper;
    }

    public void setNewspaper(String newspaper) {
        this.newspaper = newspaper;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Fields are joined as they stand, so an unset bookmark prints as Bookmark -1
        // null/null/null page null.
        return "Bookmark " + ID + " " + newspaper + "/" + edition + "/" + issue + " page " + page;
    }
}
