package it.db.models;

/**
 * A section of an issue, known by its name.
 */
public class Section {

    private String sectionName;

    public String getSectionName() {
        return sectionName;
    }
}
