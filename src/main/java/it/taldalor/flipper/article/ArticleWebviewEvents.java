/*
 * Declares the callbacks an implementer supplies for article actions and for the start and end of
 * loading.
 */
package it.taldalor.flipper.article;

public interface ArticleWebviewEvents {

    public abstract void speak();
    public abstract void fullscreen();
    public abstract void shareURL();
    public abstract void completedLoading();
    public abstract void delete();
    public abstract void startLoading();
    /**
     * The only callback with a parameter, which callers must supply.
     */
    public void openSettings(int y);

    public abstract void shareEmail();
}
