/*
 * Plays short bundled sounds for Flutter over the "system_sound" channel through a single-stream
 * SoundPool. loadSound caches the mapping between Flutter asset names and SoundPool ids in both
 * directions, and SoundLoadListener fills loadedIds as loads finish. A play request either plays a
 * loaded sample immediately or leaves its asset in pendingAsset for the listener. dispose and
 * detach release the pool and clear all maps, and the next play rebuilds the pool.
 */
package app.imageconvert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;


/**
 * 音效插件 - 使用 SoundPool 实现低延迟的系统音效播放
 */
public class SoundPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public FlutterAssets flutterAssets;
    public Context context;
    public SoundPool soundPool;
    /**
     * Maps asset name to SoundPool id. It is kept together with idToAsset so the load listener can
     * map a finished id back to its asset.
     */
    public final HashMap<String, Integer> assetIds = new HashMap<>();
    // 保存 soundId -> 原始资产路径 的映射（便于在 onLoadComplete 中判断）
    public final HashMap<Integer, String> idToAsset = new HashMap<>();
    // 已完全加载的 sound id 集合（onLoadComplete 中 status==0 时加入）
    public final HashSet<Integer> loadedIds = new HashSet<>();
    /**
     * Stream id from the last play, or 0 when none. It is stopped before each new play, so a new
     * sound cuts off the previous one.
     */
    public int currentStreamId = 0;
    /**
     * Asset to play as soon as its load completes. Only the latest request is kept, and
     * SoundLoadListener plays and clears it.
     */
    public String pendingAsset = null;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "system_sound");
        channel.setMethodCallHandler(this);
        flutterAssets = binding.getFlutterAssets();
        context = binding.getApplicationContext();
        // 创建 SoundPool（并设置加载完成回调）
        createPool();
        // 预加载音效到内存，并注册 id->asset 映射
        try {
            // Preload failures are ignored. A failed load is not cached, so play retries it and a
            // missing file shows up then as PLAY_ERROR.
            loadSound("assets/sounds/voice-input-start.aac");
            loadSound("assets/sounds/voice-input-end.aac");
        } catch (Exception ignored) {
        }
    }

    // 创建 SoundPool 并设置 OnLoadCompleteListener
    public final void createPool() {
        // With one stream, starting a sound preempts any other from this pool. The listener is set
        // here before any load starts, so preload completions are not missed.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();

        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    /**
     * Returns the cached id for a known asset without reloading. Otherwise it opens the file
     * through Flutter's asset lookup path and starts an asynchronous load, so the returned id may
     * not be playable yet.
     */
    public final int loadSound(String asset) throws IOException {
        // 若已缓存直接返回
        if (assetIds.containsKey(asset)) {
            return assetIds.get(asset);
        }

        if (soundPool == null) {
            throw new IllegalStateException("SoundPool not initialized");
        }

        // 从 assets 读取 AssetFileDescriptor 并交给 SoundPool
        String lookupKey = flutterAssets.getAssetFilePathByName(asset);
        try (AssetFileDescriptor afd = context.getAssets().openFd(lookupKey)) {
            int soundId = soundPool.load(afd, 1);
            assetIds.put(asset, soundId);
            idToAsset.put(soundId, asset);
            return soundId;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("play".equals(call.method)) {
            String asset = (String) call.argument("asset");
            if (asset == null) {
                result.error("INVALID_ARGS", "Missing asset argument", null);
                return;
            }
            try {
                // 如果 SoundPool 已被 dispose（或未初始化），重新创建并预加载常用资源
                if (soundPool == null) {
                    createPool();
                    try {
                        loadSound("assets/sounds/voice-input-start.aac");
                        loadSound("assets/sounds/voice-input-end.aac");
                    } catch (Exception ignored) {
                    }
                }

                // 加载（如果本次请求不同的 asset，也会自动加载并注册映射）
                int soundId = loadSound(asset);

                // Example: the first play of an asset finds its fresh id missing from loadedIds
                // and becomes pending. A later play after the load has completed takes this
                // branch.
                if (loadedIds.contains(soundId)) {
                    // 如果已完全加载，立即播放（先停止之前的流）
                    if (soundPool != null) {
                        if (currentStreamId != 0) {
                            soundPool.stop(currentStreamId);
                        }
                        currentStreamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                    }
                    // This request is the last one, so an older one still loading must not play.
                    pendingAsset = null;
                } else {
                    // 否则记为 pending，等待 onLoadComplete 回调播放
                    pendingAsset = asset;
                }
                result.success(null);
            } catch (Exception e) {
                result.error("PLAY_ERROR", e.getMessage(), null);
            }
        } else if ("dispose".equals(call.method)) {

            releaseSoundPool();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    // 释放 SoundPool 并清理内部映射/状态（可多次调用）
    public final void releaseSoundPool() {
        // Stop and release errors are ignored so the state below is reset in every case.
        if (soundPool != null) {
            try {
                if (currentStreamId != 0) {
                    soundPool.stop(currentStreamId);
                }
                soundPool.release();
            } catch (Exception ignored) {
            }
        }
        soundPool = null;
        currentStreamId = 0;
        pendingAsset = null;
        assetIds.clear();
        idToAsset.clear();
        loadedIds.clear();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }


        releaseSoundPool();
    }
}
