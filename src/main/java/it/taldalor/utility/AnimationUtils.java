package it.taldalor.utility;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small view animations.
 */
public class AnimationUtils {

    /**
     * Fades the view in from transparent to opaque.
     */
    public static void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
