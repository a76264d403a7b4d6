/*
 * Pads a view's top by the system window inset, sets its other padding to zero, and returns the
 * same insets object it received.
 */
package app.imageconvert;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
            @Override
            public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (insets != null) {
                    v.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                }
                return insets;
            }
        }
