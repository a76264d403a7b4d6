/*
 * Receives SoundPool load completions for a SoundPlugin. Each successful sample is recorded in
 * loadedIds, and it plays at once only if it belongs to the asset most recently requested while
 * still loading.
 */
package app.imageconvert;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundPlugin owner;

    public SoundLoadListener(SoundPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool sp, int sampleId, int status) {
        // A nonzero status means the load failed, so the sample is not marked loaded and a later
        // play request for it stays pending.
        if (status != 0) return;

        // 标记已完全加载（此时可安全播放）
        owner.loadedIds.add(sampleId);

        String lastPendingAsset = owner.pendingAsset;

        String assetForId = owner.idToAsset.get(sampleId);
// 只有当加载完成的样本正是 pendingAsset 对应的样本时才立即播放
        if (assetForId != null && assetForId.equals(lastPendingAsset)) {
            if (owner.soundPool != null) {
                // 停止之前的流（如果需要）
                if (owner.currentStreamId != 0) {
                    owner.soundPool.stop(owner.currentStreamId);
                }
                owner.currentStreamId = owner.soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
// 清空 pending
            owner.pendingAsset = null;
        }
    }
}
