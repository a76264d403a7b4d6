package com.zallania.app;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;
import android.os.MessageQueue;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The host's part for the example: sets up the devices the app uses under Robolectric, and acts as
 * the person using the phone.
 */
final class Host {
    static void prepare() {
        // The AAC encoder: a plain codec that turns each input buffer into one frame of at most 512 bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 512, (in, out) -> {
            while (in.hasRemaining() && out.hasRemaining()) out.put(in.get());
        }));
        // The TTS engine: reports each new TextToSpeech started once the main thread is idle.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            TextToSpeech started;

            @Override
            public boolean queueIdle() {
                TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
                if (tts != null && tts != started) {
                    started = tts;
                    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                }
                return true;
            }
        });
    }

    /** Presses and releases volume up once, after the Dart side has started listening. */
    static void events(Dart dart) {
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        Dart.idle();
    }
}
