package it.db.models;

import it.taldalor.utility.SerializableSparseArray;

import java.io.Serializable;

/**
 * An article of an issue's SQLite file: id, signature and its text parts keyed by
 * Favorite.TEXT (1), HEADLINE (2), SUBHEADING (3) and SUBHEAD (4).
 */
public class Article implements Serializable {

    private int id;
    private String signature;
    private final SerializableSparseArray<String> elements = new SerializableSparseArray<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public SerializableSparseArray<String> getElements() {
        return elements;
    }
}
