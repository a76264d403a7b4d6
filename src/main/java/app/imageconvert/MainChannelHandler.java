/*
 * Dispatches Flutter method calls for one of four method families, chosen by the handlerType given
 * at construction, and every family acts through one MainActivity. Type 0 converts a PCM file to
 * AAC inline through MainActivity.encodeFileToAac. Type 1 opens a customer service chat through
 * the WX open SDK, reports the signing hash and checks whether the com.tencent.mm package is
 * installed. Type 2 sets the activity's volume-key blocking flags, and any other type speaks text
 * with a new TextToSpeech engine. The volume flags, the current speech engine and the speech
 * request counter live on the activity, not in this handler.
 */
package app.imageconvert;

import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import com.zallania.app.MainActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MainChannelHandler implements MethodChannel.MethodCallHandler {
    /** 0: PCM转AAC，1: 微信客服相关，2: 音量键设置，其他: 语音朗读 */
    public final int handlerType;
    /**
     * The activity whose fields and helpers every branch uses; onMethodCall copies it into a local
     * first.
     */
    public final MainActivity activity;

    public MainChannelHandler(MainActivity activity, int handlerType) {
        this.handlerType = handlerType;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        MainActivity activity = this.activity;
        // handlerType fixes the one method family this instance serves; any other method name
        // falls through to result.notImplemented().
        switch (this.handlerType) {
            case 0: {
                if ("convertPcmToAac".equals(call.method)) {
                    String pcmPath = call.argument("pcmPath");
                    String aacPath = call.argument("aacPath");
                    Integer sampleRateArg = call.argument("sampleRate");
                    // When an argument is absent, the defaults are 16000 Hz, one channel and 64000
                    // bit/s.
                    int sampleRate = sampleRateArg != null ? sampleRateArg : 16000;
                    Integer channelCountArg = call.argument("channelCount");
                    int channelCount = channelCountArg != null ? channelCountArg : 1;
                    Integer bitRateArg = call.argument("bitRate");
                    int bitRate = bitRateArg != null ? bitRateArg : 64000;
                    if (pcmPath != null && aacPath != null) {
                        try {
                            // The conversion runs on the thread that delivered the call, and its
                            // return value is passed back as is; any exception becomes
                            // CONVERSION_ERROR.
                            result.success(MainActivity.encodeFileToAac(pcmPath, aacPath, sampleRate, channelCount, bitRate));
                        } catch (Exception e) {
                            result.error("CONVERSION_ERROR", e.getMessage(), null);
                        }
                    } else {
                        result.error("INVALID_ARGS", "缺少必要参数", null);
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 1: {
                String method = call.method;
                if ("openCustomerService".equals(method)) {
                    String appId = call.argument("appId");
                    if (appId == null) {
                        appId = "";
                    }
                    String corpId = call.argument("corpId");
                    if (corpId == null) {
                        corpId = "";
                    }
                    String url = call.argument("url");
                    if (url == null) {
                        url = "";
                    }
                    // Missing values were turned into empty strings above, so a missing or blank
                    // appId, corpId or url replies false instead of an error.
                    if (!StringsKt.isBlank(appId) && !StringsKt.isBlank(corpId) && !StringsKt.isBlank(url)) {
                        try {
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
                            api.registerApp(appId);
                            activity.getSignatureHash();
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = corpId;
                            req.url = url;
                            // Replies with the boolean from sendReq; any exception while creating,
                            // registering or sending also replies false.
                            result.success(api.sendReq(req));
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                        }
                    } else {
                        result.success(Boolean.FALSE);
                    }
                } else if ("getAppSigningMd5".equals(method)) {
                    String md5 = activity.getSignatureHash();
                    // A null hash is sent as an empty string, so the caller always gets a String.
                    result.success(md5 != null ? md5 : "");
                } else if ("isWeChatInstalled".equals(method)) {
                    boolean installed = true;
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // and that is the only case that sets installed to false; other exceptions
                        // propagate.
                        activity.getApplicationContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    result.success(installed);
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 2: {
                if ("setConsumeSystemVolumeKeys".equals(call.method)) {
                    Object arguments = call.arguments;
                    Map map = arguments instanceof Map ? (Map)arguments : null;
                    Object consumeValue = map != null ? map.get("consume") : null;
                    // Missing or non-Boolean values are ignored, and the current flags stay as
                    // they are.
                    Boolean consumeBoth = consumeValue instanceof Boolean ? (Boolean)consumeValue : null;
                    if (consumeBoth != null) {
                        activity._volumeUpBlocked = consumeBoth;
                        activity._volumeDownBlocked = consumeBoth;
                    }
                    Object upValue = map != null ? map.get("consumeVolumeUp") : null;
                    Boolean consumeUp = upValue instanceof Boolean ? (Boolean)upValue : null;
                    Object downValue = map != null ? map.get("consumeVolumeDown") : null;
                    Boolean consumeDown = downValue instanceof Boolean ? (Boolean)downValue : null;
                    // The per-key values are applied after "consume", so they win: {"consume":
                    // true, "consumeVolumeDown": false} leaves volume up blocked and volume down
                    // not blocked.
                    if (consumeUp != null) {
                        activity._volumeUpBlocked = consumeUp;
                    }
                    if (consumeDown != null) {
                        activity._volumeDownBlocked = consumeDown;
                    }
                    // Always replies true, even when no flag changed.
                    result.success(Boolean.TRUE);
                } else {
                    result.notImplemented();
                }
                return;
            }
            default: {
                if ("speak".equals(call.method)) {
                    String text = call.argument("text");
                    if (text == null) {
                        text = "";
                    }
                    Double rateArg = call.argument("rate");
                    double rate = rateArg != null ? rateArg : 1.0;
                    // Empty text replies false and leaves any running speech untouched.
                    if (text.length() == 0) {
                        result.success(Boolean.FALSE);
                    } else {
                        if (activity._textToSpeech != null) {
                            // The previous engine is stopped and shut down before a new one
                            // replaces it, so the activity holds at most one engine at a time.
                            activity._textToSpeech.stop();
                        }
                        if (activity._textToSpeech != null) {
                            activity._textToSpeech.shutdown();
                        }
                        // Each call takes a new, higher _speechRequestId. The listener receives it
                        // together with result, and no reply is sent here.
                        int requestId = ++activity._speechRequestId;
                        // The listener is built before the TextToSpeech exists, so it gets a
                        // reference holder that is filled right after construction.
                        Ref.ObjectRef<TextToSpeech> speechRef = new Ref.ObjectRef<>();
                        TextToSpeech speech = new TextToSpeech(activity.getApplicationContext(),
                                new TtsInitListener(requestId, activity, speechRef, rate, text, result));
                        speechRef.element = speech;
                        activity._textToSpeech = speech;
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
        }
    }
}
