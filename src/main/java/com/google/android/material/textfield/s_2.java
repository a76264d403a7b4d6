package com.google.android.material.textfield;

import android.widget.EditText;

/**
 * Material's password-toggle end icon, as ClickDispatchListener's other kinds
 * use it: the field f whose masking it toggles and q(), which refreshes the icon. Its members are not
 * public in Material, so the name cannot be placed there; nothing in the app makes one.
 */
public abstract class s_2 {
    public EditText f;

    public abstract void q();
}
