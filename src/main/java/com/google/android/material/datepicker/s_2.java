package com.google.android.material.datepicker;

import android.widget.Button;
import android.widget.CompoundButton;

/**
 * Material's date picker, as ClickDispatchListener kind 1 uses it: confirm
 * button Q, header toggle O, input mode D (0 calendar, 1 text), date selector i(). Its members are
 * private in Material, so the name cannot be placed there; nothing in the app makes one.
 */
public abstract class s_2 {
    public Button Q;
    public CompoundButton O;
    public int D;

    public abstract Selector i();

    /** Describes the toggle for the current mode. */
    public abstract void m(CompoundButton toggle);

    /** Shows the picker for the current mode. */
    public abstract void l();

    public interface Selector {
        /** Whether the selection is complete. */
        boolean I();
    }
}
