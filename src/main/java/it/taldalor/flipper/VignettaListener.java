/*
 * Callback contract with one method for each direction of page navigation.
 */
package it.taldalor.flipper;

public interface VignettaListener {

    void goToNextPage();

    void goToPreviousPage();

}
