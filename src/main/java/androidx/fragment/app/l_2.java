package androidx.fragment.app;

import android.view.View;

import androidx.collection.ArrayMap;

/**
 * The fragment library's transition effect (DefaultSpecialEffectsController's TransitionEffect,
 * not public there): o tells whether the transition is a pop, which decides whose shared element
 * callback is used; lastInViews are the incoming fragment's shared element views by name.
 */
public final class l_2 extends SpecialEffectsController.Effect {
    public final boolean o;
    public final ArrayMap<String, View> lastInViews;

    public l_2(boolean o, ArrayMap<String, View> lastInViews) {
        this.o = o;
        this.lastInViews = lastInViews;
    }
}
