package app.monitor;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import executor.TaskExecutor;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Multi-role. As the camera's capture-session repository: hmacKeySize is its lock, ivSize and
 * tagSize the sets of sessions it tracks.
 * As a player's media period tracker (app.tasks.TaskRunnable kind 12): hmacKeySize is the queue of
 * media periods, hashType the playing one, variant the reading one, tagSize the one the player is
 * at, aesKeySize a scratch Timeline.Period, and timelines each tracked period's timeline.
 */
public final class CrashReportManager {
    public Object hmacKeySize = new Object();
    public Object ivSize = new LinkedHashSet<>();
    public Object tagSize = new LinkedHashSet<>();
    public Object hashType;
    public Object variant;
    public Object aesKeySize = new Timeline.Period();
    public Object timelines = new HashMap();

    // As the crash reporter's manager (CrashInitializer): the one instance, its context, worker,
    // debug flag and handlers.
    public static CrashReportManager instance;
    public Object context;
    public Object executor;
    public boolean debug;
    public Object javaCrashHandler;
    public Object nativeCrashHandler;
    public Object anrMonitor;

    public CrashReportManager() {
    }

    public CrashReportManager(Context context, TaskExecutor executor, boolean debug) {
        this.context = context;
        this.executor = executor;
        this.debug = debug;
        this.javaCrashHandler = new JavaCrashHandler();
        this.nativeCrashHandler = NativeCrashHandler.getInstance();
        this.anrMonitor = new AnrMonitor();
    }

    public static synchronized CrashReportManager getInstance() {
        return instance;
    }

    /**
     * The period of the queue the player is at: the same period uid and, while an ad plays, the same
     * ad group and ad, else no ad and the same next ad group. With an empty queue only the playing
     * period is tried; null when none matches.
     */
    public static MediaSource.MediaPeriodId findMatchingPeriod(Player player, ImmutableList queue, MediaSource.MediaPeriodId playing, Timeline.Period period) {
        Timeline timeline = player.getCurrentTimeline();
        int periodIndex = player.getCurrentPeriodIndex();
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
        int nextAdGroupIndex = (player.isPlayingAd() || timeline.isEmpty()) ? C.INDEX_UNSET
                : timeline.getPeriod(periodIndex, period).getAdGroupIndexAfterPositionUs(Util.msToUs(player.getCurrentPosition()) - period.getPositionInWindowUs());
        for (int i = 0; i < queue.size(); i++) {
            MediaSource.MediaPeriodId id = (MediaSource.MediaPeriodId) queue.get(i);
            if (isAtPeriod(player, id, periodUid, nextAdGroupIndex)) {
                return id;
            }
        }
        if (queue.isEmpty() && playing != null && isAtPeriod(player, playing, periodUid, nextAdGroupIndex)) {
            return playing;
        }
        return null;
    }

    private static boolean isAtPeriod(Player player, MediaSource.MediaPeriodId id, Object periodUid, int nextAdGroupIndex) {
        if (!id.periodUid.equals(periodUid)) {
            return false;
        }
        if (player.isPlayingAd()) {
            return id.adGroupIndex == player.getCurrentAdGroupIndex() && id.adIndexInAdGroup == player.getCurrentAdIndexInAdGroup();
        }
        return id.adGroupIndex == C.INDEX_UNSET && id.nextAdGroupIndex == nextAdGroupIndex;
    }

    /**
     * Pairs each tracked period (the queue, the playing, reading and current ones) with the
     * timeline: the given one where it holds the period, else the one it had.
     */
    public void updateTracks(Timeline timeline) {
        HashMap previous = (HashMap) this.timelines;
        HashMap updated = new HashMap();
        ImmutableList queue = this.hmacKeySize instanceof ImmutableList ? (ImmutableList) this.hmacKeySize : ImmutableList.of();
        for (int i = 0; i < queue.size(); i++) {
            trackPeriod(updated, previous, queue.get(i), timeline);
        }
        trackPeriod(updated, previous, this.hashType, timeline);
        trackPeriod(updated, previous, this.variant, timeline);
        trackPeriod(updated, previous, this.tagSize, timeline);
        this.timelines = updated;
    }

    private static void trackPeriod(HashMap updated, HashMap previous, Object period, Timeline timeline) {
        if (!(period instanceof MediaSource.MediaPeriodId)) {
            return;
        }
        if (timeline.getIndexOfPeriod(((MediaSource.MediaPeriodId) period).periodUid) != C.INDEX_UNSET) {
            updated.put(period, timeline);
        } else if (previous.get(period) != null) {
            updated.put(period, previous.get(period));
        }
    }
}
