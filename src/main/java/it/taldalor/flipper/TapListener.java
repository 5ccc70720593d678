/*
 * Callback contract for reacting to a single tap.
 */
package it.taldalor.flipper;

public interface TapListener {

    void onSingleTap();

}
