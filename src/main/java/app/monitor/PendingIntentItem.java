/*
 * Pairs an integer request code with an Android PendingIntent as a BaseItem.
 */
package app.monitor;

import android.app.PendingIntent;

public final class PendingIntentItem extends BaseItem {
    public int requestCode;
    public PendingIntent pendingIntent;
}
