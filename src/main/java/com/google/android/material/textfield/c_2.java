package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * Material's clear-text end icon, as ClickDispatchListener kind 2 uses it: the
 * field i it clears and q(), which refreshes the icon. Its members are not public in Material, so the
 * name cannot be placed there; nothing in the app makes one.
 */
public abstract class c_2 {
    public EditText i;

    public abstract void q();
}
