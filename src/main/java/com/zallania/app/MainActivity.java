/*
 * Hosts the Flutter UI and bridges it to native code. configureFlutterEngine opens an event
 * channel whose sink receives volume-key presses from dispatchKeyEvent, and four method channels
 * served by MainChannelHandler. The two blocked flags decide whether those keys still reach the
 * system. Static helpers turn a file into an AAC stream with ADTS headers: encodeFileToAac gets a
 * started codec from createAacEncoder, then alternates feedEncoderInput and drainEncoder until the
 * end-of-stream flag comes out. onCreate loads OpenCV behind a shared lock, and both onCreate and
 * onNewIntent pass the incoming intent to logIntent.
 */
package com.zallania.app;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import app.imageconvert.MainChannelHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import org.opencv.android.OpenCVLoader;

public final class MainActivity extends FlutterActivity {

    // Индексы частот дискретизации для заголовка ADTS
    @NonNull
    public static final Map<Integer, Integer> sampleRateIndexMap = MapsKt.mapOf(
            TuplesKt.to(96000, 0), TuplesKt.to(88200, 1), TuplesKt.to(64000, 2),
            TuplesKt.to(48000, 3), TuplesKt.to(44100, 4), TuplesKt.to(32000, 5),
            TuplesKt.to(24000, 6), TuplesKt.to(22050, 7), TuplesKt.to(16000, 8),
            TuplesKt.to(12000, 9), TuplesKt.to(11025, 10), TuplesKt.to(8000, 11),
            TuplesKt.to(7350, 12)
    );

    /**
     * Guards openCvLoaded so that two activity creations cannot run the loader at the same time.
     */
    public static final Object openCvLock = new Object();
    /**
     * Stays false after a failed load, so the next onCreate calls OpenCVLoader.initLocal again.
     */
    public static boolean openCvLoaded = false;

    /**
     * Set by the event channel's onListen and cleared by onCancel; while it is null,
     * dispatchKeyEvent sends nothing to Dart.
     */
    public EventChannel.EventSink _eventSink;
    /**
     * While true, dispatchKeyEvent consumes volume-up presses, repeats and releases, after the
     * first press has been reported to Dart; volume down works the same way with the next flag.
     */
    public boolean _volumeUpBlocked;
    public boolean _volumeDownBlocked;
    public int _speechRequestId = 0;
    public TextToSpeech _textToSpeech;

    /**
     * Читает файл, кодирует в AAC и пишет в выходной поток
     */
    public static boolean encodeFileToAac(@NonNull String path, @NonNull String pathTo, @NonNull int sampleRate, @NonNull int channelCount, @NonNull int bitrateBps) throws IOException {
        // A missing input returns false before pathTo is opened. Otherwise each pass does one
        // input step and one output step. Input stops once the end-of-stream buffer is queued, and
        // draining continues until a buffer carrying that flag comes out, which returns true.
        if (new File(path).exists()) {
            MediaCodec encoder = null;
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // Any exception from here on, including a codec that fails to configure, yields
                // false; the finally block still closes both streams and stops and releases the
                // codec.
                encoder = createAacEncoder(sampleRate, channelCount, bitrateBps);
                fileInputStream = new FileInputStream(new File(path));
                fileOutputStream = new FileOutputStream(pathTo);
                ByteBuffer[] inputBuffers = encoder.getInputBuffers();
                ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                boolean allInputExtracted = false;
                long presentationTimeUs = 0;
                // Length of one 1024-sample AAC frame in microseconds, by integer division: at
                // 44100 Hz, 1024000000 / 44100 = 23219. A sampleRate of 0 throws
                // ArithmeticException here, and the catch turns it into false.
                long ptsIncrementUs = ((1024 * 1000000L) / sampleRate);
                while (true) {
                    if (!allInputExtracted) {
                        Pair<Long, Boolean> result = feedEncoderInput(encoder, inputBuffers, fileInputStream, presentationTimeUs, ptsIncrementUs);
                        presentationTimeUs = result.getFirst().longValue();
                        allInputExtracted = result.getSecond().booleanValue();
                    }
                    if (drainEncoder(encoder, outputBuffers, bufferInfo, fileOutputStream, sampleRate, channelCount)) {
                        new File(pathTo).length();
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (encoder != null) {
                    // stop comes before release. A codec that failed to configure or start was
                    // already released inside createAacEncoder and never reaches this variable.
                    encoder.stop();
                }
                if (encoder != null) {
                    encoder.release();
                }
            }
        }
        return false;
    }

    /**
     * Создаёт и настраивает AAC-кодер
     */
    public static MediaCodec createAacEncoder(int sampleRate, int channelCount, int bitrateBps) throws IOException {
        // Takes the platform's default AAC encoder and configures it for AAC-LC at the given
        // bitrate, with input buffers of up to 16384 bytes.
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateBps);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (RuntimeException e) {
            // The caller never gets this codec, so it is released here.
            encoder.release();
            throw e;
        }
        return encoder;
    }

    /**
     * Подаёт данные из файла в кодер. Возвращает:
     * - Pair(pts, true) если достигнут конец файла
     * - Pair(pts + ptsIncrementUs, false) если данные были поданы
     * - Pair(pts, false) если буфер недоступен
     */
    public static Pair<Long, Boolean> feedEncoderInput(
        MediaCodec encoder, ByteBuffer[] inputBuffers, FileInputStream fis,
        long pts, long ptsIncrementUs) throws IOException {
        // Waits at most 10 ms for a free input buffer; when none is free, the timestamp comes back
        // unchanged and the caller tries again on its next pass.
        int index = encoder.dequeueInputBuffer(10000L);
        if (index < 0) return new Pair<>(pts, false);

        ByteBuffer buffer = inputBuffers[index];
        buffer.clear();
        // clear just above makes the read fill the buffer from its start. The read returns -1 at
        // end of file, so any count that is not positive is treated as the end of input.
        int bytesRead = fis.getChannel().read(buffer);

        if (bytesRead > 0) {
            // Each filled buffer advances the timestamp by one frame length, whatever number of
            // bytes it held.
            encoder.queueInputBuffer(index, 0, bytesRead, pts, 0);
            return new Pair<>(pts + ptsIncrementUs, false);
        } else {
            // An empty buffer flagged end-of-stream makes the codec flush its remaining output;
            // the timestamp is not advanced.
            encoder.queueInputBuffer(index, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return new Pair<>(pts, true);
        }
    }

    /**
     * Вычитывает закодированные данные, формирует ADTS-пакеты и пишет в файл.
     * Возвращает true, если достигнут конец потока.
     */
    public static boolean drainEncoder(
        MediaCodec encoder, ByteBuffer[] outputBuffers,
        MediaCodec.BufferInfo bufferInfo,
        FileOutputStream fileOutputStream, int sampleRate, int channelCount) throws IOException {
        // Negative results are status codes, not buffer indices, so they write nothing and return
        // false.
        int outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000L);

        if (outIndex < 0) {
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The new format is read but not used; the header below takes its values from the
                // caller's sampleRate and channelCount.
                encoder.getOutputFormat();
            }
            return false;
        }

        // Empty buffers and the codec configuration (no audio frame; ADTS carries it in its header)
        // are released without writing, but their flags still decide the return value.
        if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            // Формируем ADTS заголовок
            int adtsLength = 7;
            // The ADTS frame length includes the 7 header bytes: a 371-byte AAC frame gives 378.
            int totalSize = bufferInfo.size + adtsLength;
            // A rate that is not in the map falls back to index 8.
            int sampleRateIndex = sampleRateIndexMap.getOrDefault(sampleRate, 8);
            int channelConfig = channelCount;

            byte[] adts = new byte[adtsLength];
            adts[0] = (byte) 0xFF;
            adts[1] = (byte) 0xF1;
            // For 44100 Hz (index 4) and 2 channels: 0x40 | (4 << 2) | (2 >> 2) = 0x50.
            adts[2] = (byte) (0x40 | (sampleRateIndex << 2) | (channelConfig >> 2));
            // The low two channel bits, then the top bits of the 13-bit length: (2 << 6) | (378 >>
            // 11) = 0x80.
            adts[3] = (byte) (((channelConfig & 3) << 6) | (totalSize >> 11));
            adts[4] = (byte) ((totalSize >> 3) & 0xFF);
            // The middle byte above holds (378 >> 3) & 0xFF = 47; here (378 & 7) << 5 = 0x40, ORed
            // with 0x1F, gives 0x5F.
            adts[5] = (byte) (((totalSize & 7) << 5) | 0x1F);
            adts[6] = (byte) 0xFC;

            fileOutputStream.write(adts);

            // Записываем аудио-данные
            byte[] chunk = new byte[bufferInfo.size];
            // The payload starts at bufferInfo.offset inside the codec buffer, so the position is
            // set before bufferInfo.size bytes are copied.
            outputBuffers[outIndex].position(bufferInfo.offset);
            outputBuffers[outIndex].get(chunk, 0, bufferInfo.size);
            fileOutputStream.write(chunk);
        }

        // Every dequeued buffer is handed back, whether written or not, so that the codec can
        // reuse it.
        encoder.releaseOutputBuffer(outIndex, false);
        return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if ((event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return super.dispatchKeyEvent(event);
        }
        // Only the first press is reported; releases and auto-repeats send nothing. The map holds
        // type up or down and the current time in milliseconds.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && _eventSink != null) {
            _eventSink.success(MapsKt.mapOf(
                    TuplesKt.to("type", (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ? "up" : "down")),
                    TuplesKt.to("timestamp", System.currentTimeMillis())
            ));
        }
        // A blocked key is consumed whether it is a press, a repeat or a release, so super never
        // handles it.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && _volumeUpBlocked) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && _volumeDownBlocked)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the lowercase hex MD5 of this app's first signing certificate, or null when no
     * signature is found or any step throws.
     */
    public final String getSignatureHash() {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            String packageName = getApplicationContext().getPackageName();

            // Получаем массив байтов подписи приложения
            byte[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Для Android 9.0 (Pie) и выше
                android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                );
                android.content.pm.SigningInfo signingInfo = packageInfo.signingInfo;
                // Only the first signer of the current APK contents is used. An empty signer array
                // throws, and the catch turns that into null.
                signatures = signingInfo == null ? null : signingInfo.getApkContentsSigners()[0].toByteArray();
            } else {
                // Для предыдущих версий
                android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                );
                signatures = packageInfo.signatures == null ? null : packageInfo.signatures[0].toByteArray();
            }

            // Проверяем, чтобы массив signatures не был null или пустым
            if (signatures == null || signatures.length == 0) {
                return null;
            }

            // Создаем MD5-хеш из массива байтов
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signatures);
            byte[] digest = messageDigest.digest();

            // Each byte becomes two hex digits, negative bytes included ((byte) -1 gives ff), so
            // the 16 digest bytes give 32 characters with no separator; a limit of -1 means
            // nothing is truncated.
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", b -> String.format("%02x", b));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Only one sink is held, so a new Dart listener replaces the previous one.
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.zallania.app/volume_keys").setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                _eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                _eventSink = null;
            }
        });
        // Each method channel gets its own MainChannelHandler bound to this activity, told apart
        // by the numbers 0 to 3.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.zallania.app/audio_converter").setMethodCallHandler(new MainChannelHandler(this, 0));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.zallania.app/wechat").setMethodCallHandler(new MainChannelHandler(this, 1));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.zallania.app/volume_settings").setMethodCallHandler(new MainChannelHandler(this, 2));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.zallania.app/tts").setMethodCallHandler(new MainChannelHandler(this, 3));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OpenCV is loaded once per process; the flag tells the document crop it is ready.
        synchronized (openCvLock) {
            if (!openCvLoaded) {
                openCvLoaded = OpenCVLoader.initLocal();
            }
        }
        logIntent(getIntent());
    }

    // Вызывается, если Activity уже запущена
    @Override
    public final void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this one instead of the
        // launching intent.
        setIntent(intent);
        logIntent(intent);
    }

    /**
     * Reads the action, type, data, flags and stream extra, then every clip item and every extra;
     * a null intent returns at once.
     */
    public static void logIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        String type = intent.getType();
        Uri data = intent.getData();
        int flags = intent.getFlags();
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            clipData.getItemCount();

            int count = clipData.getItemCount();
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri u = item.getUri();
                CharSequence text = item.getText();
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();

            for (String k : keys) {
                Object value = extras.get(k);
            }
        }

    }
}
