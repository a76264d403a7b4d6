/*
 * Tests MainActivity's channels for audio conversion, WeChat, volume settings and text-to-speech
 * through Dart calls and shadowed Android services. The PCM test installs a pass-through AAC
 * encoder and parses the ADTS output one header at a time. The TTS tests send speak without
 * waiting for it, fire each TextToSpeech instance's init listener by hand, and idle the main
 * looper so answers arrive. A second speak shuts the first engine down, and only the second is
 * answered.
 */
package com.zallania.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainChannelHandlerTest {
    static final String AUDIO = "com.zallania.app/audio_converter";
    static final String WECHAT = "com.zallania.app/wechat";
    static final String VOLUME = "com.zallania.app/volume_settings";
    static final String TTS = "com.zallania.app/tts";
    /**
     * The fake encoder's output buffer size, so each frame carries at most 512 payload bytes.
     */
    static final int FRAME = 512;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pcmFileBecomesAdtsFrames() throws Exception {
        // The device's AAC encoder: a plain codec that turns each input buffer into one frame of
        // at most FRAME bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, FRAME, (in, out) -> {
            while (in.hasRemaining() && out.hasRemaining()) out.put(in.get());
        }));
        // With 16384-byte input buffers, 40000 bytes split into chunks of 16384, 16384 and 7232,
        // which gives three frames.
        byte[] pcm = new byte[40000];
        // A byte pattern that changes from position to position, so a copy from the wrong offset
        // would fail the comparison.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i * 7);
        File pcmFile = folder.newFile("in.pcm");
        Files.write(pcmFile.toPath(), pcm);
        File aacFile = new File(folder.getRoot(), "out.aac");

        Dart.Answer answer = new Dart().call(AUDIO, "convertPcmToAac",
                Map.of("pcmPath", pcmFile.getPath(), "aacPath", aacFile.getPath(), "sampleRate", 44100, "channelCount", 2));

        assertEquals("reply: true", answer.toString());
        byte[] aac = Files.readAllBytes(aacFile.toPath());
        int frames = 0;
        for (int at = 0; at < aac.length; frames++) {
            // The ADTS syncword; 0xF1 means MPEG-4 with no CRC, so each header is 7 bytes long.
            assertEquals(0xFF, aac[at] & 0xFF);
            assertEquals(0xF1, aac[at + 1] & 0xFF);
            assertEquals(1, (aac[at + 2] >> 6) & 3); // AAC LC
            assertEquals(4, (aac[at + 2] >> 2) & 15); // 44100 Hz
            assertEquals(2, ((aac[at + 2] & 1) << 2) | ((aac[at + 3] >> 6) & 3)); // stereo
            // The 13-bit frame length is spread over header bytes 3–5 and includes the 7-byte
            // header.
            int length = ((aac[at + 3] & 3) << 11) | ((aac[at + 4] & 0xFF) << 3) | ((aac[at + 5] & 0xFF) >> 5);
            // The input chunk for this frame; the third one is 40000 - 32768 = 7232 bytes.
            int chunk = Math.min(16384, pcm.length - frames * 16384);
            // The fake codec copies at most FRAME bytes of each chunk, so every frame is 7 + 512 =
            // 519 bytes long.
            assertEquals(7 + Math.min(FRAME, chunk), length);
            // The payload matches the start of its input chunk; the rest of the chunk is dropped
            // by the fake codec.
            assertArrayEquals(Arrays.copyOfRange(pcm, frames * 16384, frames * 16384 + length - 7), Arrays.copyOfRange(aac, at + 7, at + length));
            at += length;
        }
        assertEquals(3, frames);

        // A real AAC encoder first hands out its AudioSpecificConfig, flagged as codec config: no frame.
        MediaCodec encoder = MainActivity.createAacEncoder(44100, 2, 64000);
        int in = encoder.dequeueInputBuffer(0);
        encoder.getInputBuffers()[in].put(new byte[] {0x12, 0x10});
        encoder.queueInputBuffer(in, 0, 2, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        try (FileOutputStream out = new FileOutputStream(aacFile)) {
            // Two drain passes give the queued config buffer time to come out; the file staying
            // empty shows it was not written as a frame.
            for (int i = 0; i < 2; i++) MainActivity.drainEncoder(encoder, encoder.getOutputBuffers(), new MediaCodec.BufferInfo(), out, 44100, 2);
        }
        assertEquals(0, aacFile.length());
        encoder.release();
    }

    @Test
    public void missingSourceAnswersFalseAndMissingPathIsInvalid() throws Exception {
        Dart dart = new Dart();
        File aacFile = new File(folder.getRoot(), "out.aac");

        // A PCM file that does not exist answers false and creates no output file.
        assertEquals("reply: false", dart.call(AUDIO, "convertPcmToAac",
                Map.of("pcmPath", new File(folder.getRoot(), "none.pcm").getPath(), "aacPath", aacFile.getPath())).toString());
        assertFalse(aacFile.exists());
        // Without aacPath the call fails with INVALID_ARGS instead of answering false.
        assertEquals("INVALID_ARGS", dart.call(AUDIO, "convertPcmToAac", Map.of("pcmPath", "x.pcm")).code);
    }

    @Test
    public void customerServiceOpensWeChatOnlyWhenInstalled() {
        Dart dart = new Dart();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> args = Map.of("appId", "wx123", "corpId", "ww456", "url", "https://work.weixin.qq.com/kfid/kf1");

        // No launcher activity for com.tencent.mm exists yet, so both calls answer false and
        // nothing is started.
        assertEquals("reply: false", dart.call(WECHAT, "isWeChatInstalled", null).toString());
        assertEquals("reply: false", dart.call(WECHAT, "openCustomerService", args).toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // A MAIN/LAUNCHER activity in com.tencent.mm is what counts as installed here.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertEquals("reply: true", dart.call(WECHAT, "isWeChatInstalled", null).toString());
        assertEquals("reply: true", dart.call(WECHAT, "openCustomerService", args).toString());
        // The started intent targets that package and carries the three arguments as string
        // extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        assertEquals("wx123", started.getStringExtra("appId"));
        assertEquals("ww456", started.getStringExtra("corpId"));
        assertEquals("https://work.weixin.qq.com/kfid/kf1", started.getStringExtra("url"));

        Map<String, Object> blank = new HashMap<>(args);
        // A corpId of only spaces counts as missing.
        blank.put("corpId", "  ");
        assertEquals("reply: false", dart.call(WECHAT, "openCustomerService", blank).toString());
        assertEquals("reply: false", dart.call(WECHAT, "openCustomerService", Map.of("appId", "wx123")).toString());
        // Neither failed call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signingMd5IsHexOfFirstSigner() throws Exception {
        Dart dart = new Dart();
        // With no signatures set, the answer is an empty string.
        assertEquals("reply: ", dart.call(WECHAT, "getAppSigningMd5", null).toString());

        // Arbitrary certificate bytes; the expected MD5 is worked out separately below.
        byte[] cert = {1, 2, (byte) 0xAB, (byte) 0xF0, 0x7F};
        PackageInfo info = shadowOf(dart.activity.getPackageManager()).getInternalMutablePackageInfo(dart.activity.getPackageName());
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature(cert)});
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per digest byte.
        for (byte b : MessageDigest.getInstance("MD5").digest(cert)) hex.append(String.format("%02x", b & 0xFF));

        assertEquals("reply: " + hex, dart.call(WECHAT, "getAppSigningMd5", null).toString());
    }

    @Test
    public void consumedVolumeKeysAreSwallowed() {
        Dart dart = new Dart();
        // consume=true with consumeVolumeDown=false swallows volume up but lets volume down
        // through.
        assertEquals("reply: true", dart.call(VOLUME, "setConsumeSystemVolumeKeys", Map.of("consume", true, "consumeVolumeDown", false)).toString());

        assertTrue(dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

        // consume=false on its own stops volume up from being swallowed.
        dart.call(VOLUME, "setConsumeSystemVolumeKeys", Map.of("consume", false));
        assertFalse(dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void speakAnswersTrueWhenTheUtteranceIsDone() {
        Dart dart = new Dart();
        // No answer can arrive before the engine reports its init.
        List<Dart.Answer> answers = send(dart, Map.of("text", "你好", "rate", 1.5));
        assertTrue(answers.isEmpty());

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A successful init followed by an idle lets the utterance run and the answer arrive.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Dart.idle();

        assertEquals("[reply: true]", answers.toString());
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
        // QUEUE_FLUSH means the new speech replaces anything already queued.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
    }

    @Test
    public void speakAnswersFalseForEmptyTextAndFailedEngine() {
        Dart dart = new Dart();
        // Empty text answers false at once, so a plain call is enough.
        assertEquals("reply: false", dart.call(TTS, "speak", Map.of("text", "")).toString());

        List<Dart.Answer> answers = send(dart, Map.of("text", "你好"));
        // A failed engine init answers false.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        Dart.idle();
        assertEquals("[reply: false]", answers.toString());
    }

    @Test
    public void supersededSpeakIsStoppedAndNeverAnswered() {
        Dart dart = new Dart();
        List<Dart.Answer> first = send(dart, Map.of("text", "一"));
        TextToSpeech firstTts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        List<Dart.Answer> second = send(dart, Map.of("text", "二"));
        TextToSpeech secondTts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A second speak shuts the first engine down straight away.
        assertTrue(shadowOf(firstTts).isShutdown());

        // A late init of the first engine neither speaks nor answers.
        shadowOf(firstTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(secondTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Dart.idle();

        assertTrue(first.isEmpty());
        assertNull(shadowOf(firstTts).getLastSpokenText());
        assertEquals("[reply: true]", second.toString());
        assertEquals("二", shadowOf(secondTts).getLastSpokenText());
    }

    /** Sends speak without waiting for its answer, which comes once the TTS engine has started. */
    static List<Dart.Answer> send(Dart dart, Object args) {
        // The returned list fills when the answer arrives, and idling runs the work pending on the
        // main thread.
        List<Dart.Answer> answers = dart.send(TTS, "speak", args);
        Dart.idle();
        return answers;
    }
}
