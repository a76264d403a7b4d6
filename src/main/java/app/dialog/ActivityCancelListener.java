/*
 * Dialog cancel listener base whose subclasses must also supply an Activity through getActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public abstract class ActivityCancelListener implements DialogInterface.OnCancelListener {
  public abstract Activity getActivity();
}
