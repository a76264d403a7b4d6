package androidx.fragment.app;

import androidx.core.app.SharedElementCallback;

/**
 * The fragment library's transition effect (DefaultSpecialEffectsController's TransitionEffect,
 * not public there): o tells whether the transition is a pop, which decides whose shared element
 * callback is used. Being in the fragment package, it reads a fragment's enter transition callback,
 * which the library keeps package-private.
 */
public final class l_2 extends SpecialEffectsController.Effect {
    public final boolean o;

    public l_2(boolean o) {
        this.o = o;
    }

    public static SharedElementCallback getEnterTransitionCallback(Fragment fragment) {
        return fragment.getEnterTransitionCallback();
    }
}
