package com.google.android.material.textfield;

/**
 * Material's dropdown-menu end icon, as ClickDispatchListener kind 3 and
 * TouchDispatchListener use it: u() shows or hides the dropdown; m is a flag and o the time of the
 * last lift (currentTimeMillis), both kept by TouchDispatchListener. Its members are not public in
 * Material, so the name cannot be placed there; nothing in the app makes one.
 */
public abstract class h {
    public boolean m;
    public long o;

    public abstract void u();
}
