/*
 * Routes clicks from several views through one listener class: the int type picks the branch, and
 * target must be the object that branch casts to, or the click throws ClassCastException. Type 0
 * quits the auth privacy page, 1 updates and toggles fields on its picker target, 2 clears an edit
 * text, 3 calls u() on its target, and any other type toggles password masking.
 */
package app.imageconvert;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.s_2;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public final class ClickDispatchListener implements View.OnClickListener {
    /**
     * Fixed at construction; values 0 to 3 have their own branch and every other value falls
     * through to the password toggle.
     */
    public final int type;
    public final Object target;

    public ClickDispatchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                PhoneNumberAuthHelper helper = ((AuthPlugin) target).authHelper;
                // A null helper makes this click do nothing.
                if (helper != null) {
                    helper.quitPrivacyPage();
                }

                break;
            case 1:
                s_2 picker = (s_2) target;
                picker.Q.setEnabled(picker.i().I());
                picker.O.toggle();
                // Flips between 1 and 0; any value other than 1, not just 0, becomes 1.
                picker.D = picker.D == 1 ? 0 : 1;
                picker.m(picker.O);
                picker.l();

                break;
            case 2:
                com.google.android.material.textfield.c_2 clearTextIcon = (com.google.android.material.textfield.c_2) target;
                EditText editText = clearTextIcon.i;
                // With no edit text, neither the clear nor q() runs.
                if (editText != null) {
                    Editable editable =
                            editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearTextIcon.q();
                }

                break;
            case 3:
                com.google.android.material.textfield.h dropdownIcon = (com.google.android.material.textfield.h) target;
                dropdownIcon.u();

                break;
            default:
                com.google.android.material.textfield.s_2 passwordToggle = (com.google.android.material.textfield.s_2) target;
                TextView textView = passwordToggle.f;
                if (textView != null) {
                    // The caret is read before the transformation swap and put back after it; -1,
                    // meaning no selection, is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.f;
                    // Masked text is shown plainly; anything else, including no transformation at
                    // all, gets the shared password mask.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggle.f.setTransformationMethod(null);
                    } else {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                }

                break;
        }
    }
}
