/*
 * Provides small view-animation helpers. fadeIn makes a view visible at zero alpha and animates it
 * to full opacity. circularReveal, on Lollipop and later, grows a circle from near the right edge
 * until it covers the view. Both report animation stages to a RevealCallback. fadeIn accepts a
 * null callback and uses the start and end answers to switch the drawing cache on and off.
 * circularReveal calls the callback at start, end and cancel but ignores what it returns.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class AnimationHelper {

    /**
     * Each method answers whether a view's drawing cache should be switched at that stage of an
     * animation, and fadeIn acts only on the start and end answers.
     */
    public interface RevealCallback {
        boolean shouldCacheOnStart(View v);

        boolean shouldCacheOnEnd(View v);

        boolean shouldCacheOnCancel(View v);
    }

    /**
     * These are public and mutable, and nothing in these helpers reads them, so a caller has to
     * pass one in as a duration.
     */
    public static int durationShort = 150;
    public static int durationMedium = 400;
    public static int durationLong = 800;

    public static void fadeIn(View v, int duration, final RevealCallback callback) {
        v.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before animating, so the fade always starts fully transparent even
        // if the view was already partly visible.
        v.setAlpha(0f);

        // With a null callback the listener stays null, and the fade runs with no drawing-cache
        // handling.
        ViewPropertyAnimatorListener listener = null;
        if (callback != null) {
            listener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    // The cache is turned on when shouldCacheOnStart answers true and off when
                    // shouldCacheOnEnd answers true, as the method names read.
                    if (callback.shouldCacheOnStart(view)) {
                        view.setDrawingCacheEnabled(true);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (callback.shouldCacheOnEnd(view)) {
                        view.setDrawingCacheEnabled(false);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            };
        }
        ViewCompat.animate(v)
                .alpha(1f)
                .setDuration(duration)
                .setListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View v, final RevealCallback callback) {
        // Converts 24dp to pixels for the current screen. For example, at density 2.0 this gives
        // 48 px, so the reveal centre sits 48 px in from the right edge, halfway down the view.
        int end = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24,
                v.getResources().getDisplayMetrics());
        // The final radius is the view's larger side, so a 1080x200 view reveals from radius 0 to
        // 1080. The view must already be laid out, because a width and height of 0 give a
        // zero-size reveal.
        Animator anim = ViewAnimationUtils.createCircularReveal(
                v,
                v.getWidth() - end,
                v.getHeight() / 2,
                0,
                Math.max(v.getWidth(), v.getHeight()));
        // The view is made visible after the animator is built and before it starts, so it appears
        // only as the circle grows.
        v.setVisibility(View.VISIBLE);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The returned booleans are discarded, so unlike fadeIn this never touches the
                // drawing cache. A null callback throws a NullPointerException at the first event.
                callback.shouldCacheOnStart(v);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.shouldCacheOnEnd(v);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.shouldCacheOnCancel(v);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim.start();
    }
}
