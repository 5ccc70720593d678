/*
 * App-wide constants: Starter reads LOADER_PAGES as its preload page count and STR_CONTEXT_EDICOLA
 * as the class it opens to return to the newsstand.
 */
package it.taldalor;

public class Config {


    public static final String pdf_key = "PDF_KEY_PLACEHOLDER";

    public static final String STR_CONTEXT_EDICOLA = "it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity";
    public static final String STR_CONTEXT = "it.taldalor.edicola";
    public static final boolean ANIMATE_FLIPPER = false;
    public static final int LOADER_PAGES = 3;

}
