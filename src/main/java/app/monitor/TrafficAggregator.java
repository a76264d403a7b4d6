/*
 * Totals traffic messages for one scene, keeping the "auto" and "custom" collection types apart.
 * The scene fixes the fore and net flags a message must match. aggregate clears earlier results,
 * then adds each matching message's received plus sent bytes to its type's total and to a per-host
 * entry. Messages of other types or flags are ignored.
 */
package app.monitor;

import com.tencent.bugly.traffic.TrafficMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TrafficAggregator {
    /**
     * Per-host sums keyed by mHost; the first message for a host is stored as a new TrafficMsg
     * built from it, and later ones add into that object rather than the input.
     */
    public final HashMap autoHostStats;
    public long autoTotalBytes;
    public final HashMap customHostStats;
    public long customTotalBytes;
    public final int scene;

    public TrafficAggregator(int scene) {
        this.scene = scene;
        this.autoHostStats = new HashMap();
        this.customHostStats = new HashMap();
    }

    // Foreground flag that messages must carry for this scene.
    public final int getForeFlag() {
        // Scene 0 needs fore 2 and net 2, scene 1 fore 1 and net 2, scene 2 fore 2 and net 1, any
        // other scene 1 for both.
        switch (scene) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    // Network flag that messages must carry for this scene.
    public final int getNetFlag() {
        switch (scene) {
            case 0:
                return 2;
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 1;
        }
    }

    public final void aggregate(ArrayList trafficMsgs) {
        // Everything is reset first, so results reflect only the list given to the latest call.
        this.autoHostStats.clear();
        this.customHostStats.clear();
        this.autoTotalBytes = 0L;
        this.customTotalBytes = 0L;

        Iterator it = trafficMsgs.iterator();
        while (it.hasNext()) {
            TrafficMsg msg = (TrafficMsg) it.next();

            // The type check ignores case, so "AUTO" counts as auto.
            if (msg.mCollectType.equalsIgnoreCase("auto") &&
                    msg.mFore == this.getForeFlag() &&
                    msg.mNet == this.getNetFlag()) {

                // Auto messages for host h with rx 10, tx 5 then rx 3, tx 2 give autoTotalBytes 20
                // and h's entry rx 13, tx 7.
                this.autoTotalBytes = this.autoTotalBytes + msg.mRx + msg.mTx;
                if (!this.autoHostStats.containsKey(msg.mHost)) {

                    TrafficMsg newMsg = new TrafficMsg(msg);
                    this.autoHostStats.put(msg.mHost, newMsg);
                } else {
                    TrafficMsg existingMsg = (TrafficMsg) this.autoHostStats.get(msg.mHost);

                    if (existingMsg != null) {
                        existingMsg.mRx += msg.mRx;
                        existingMsg.mTx += msg.mTx;
                        this.autoHostStats.put(msg.mHost, existingMsg);
                    }
                }
            } else if (msg.mCollectType.equalsIgnoreCase("custom") &&
                    msg.mFore == this.getForeFlag() &&
                    msg.mNet == this.getNetFlag()) {

                this.customTotalBytes = this.customTotalBytes + msg.mRx + msg.mTx;
                if (!this.customHostStats.containsKey(msg.mHost)) {

                    TrafficMsg newMsg = new TrafficMsg(msg);
                    this.customHostStats.put(msg.mHost, newMsg);
                } else {
                    TrafficMsg existingMsg = (TrafficMsg) this.customHostStats.get(msg.mHost);

                    if (existingMsg != null) {
                        existingMsg.mRx += msg.mRx;
                        existingMsg.mTx += msg.mTx;
                        this.customHostStats.put(msg.mHost, existingMsg);
                    }
                }
            }
        }
    }

}
