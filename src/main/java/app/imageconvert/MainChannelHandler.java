package app.imageconvert;

import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import com.zallania.app.MainActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import Q6.k_2;
import R6.m_2;
import R6.n_2;

public final class MainChannelHandler implements n_2 {
    /** 0: PCM转AAC，1: 微信客服相关，2: 音量键设置，其他: 语音朗读 */
    public final int handlerType;
    public final MainActivity activity;

    public MainChannelHandler(MainActivity activity, int handlerType) {
        this.handlerType = handlerType;
        this.activity = activity;
    }

    @Override
    public final void u(final k_2 result, final m_2 call) {
        MainActivity activity = this.activity;
        // handlerType fixes the one method family this instance serves; any other method name
        // falls through to result.c().
        switch (this.handlerType) {
            case 0: {
                if ("convertPcmToAac".equals(call.a)) {
                    String pcmPath = (String)call.a("pcmPath");
                    String aacPath = (String)call.a("aacPath");
                    Integer sampleRateArg = (Integer)call.a("sampleRate");
                    int sampleRate = sampleRateArg != null ? sampleRateArg : 16000;
                    Integer channelCountArg = (Integer)call.a("channelCount");
                    int channelCount = channelCountArg != null ? channelCountArg : 1;
                    Integer bitRateArg = (Integer)call.a("bitRate");
                    int bitRate = bitRateArg != null ? bitRateArg : 64000;
                    // Only null paths are rejected; empty strings are passed on.
                    if (pcmPath != null && aacPath != null) {
                        try {
                            // Encoding runs synchronously inside the handler, so the reply is sent
                            // only after the whole file is converted. The defaults are 16000 Hz,
                            // mono and 64000 bit/s.
                            result.e(MainActivity.encodeFileToAac(pcmPath, aacPath, sampleRate, channelCount, bitRate));
                        } catch (Exception e) {
                            result.a("CONVERSION_ERROR", null, e.getMessage());
                        }
                    } else {
                        result.a("INVALID_ARGS", null, "缺少必要参数");
                    }
                } else {
                    result.c();
                }
                return;
            }
            case 1: {
                String method = call.a;
                if ("openCustomerService".equals(method)) {
                    String appId = (String)call.a("appId");
                    if (appId == null) {
                        appId = "";
                    }
                    String corpId = (String)call.a("corpId");
                    if (corpId == null) {
                        corpId = "";
                    }
                    String url = (String)call.a("url");
                    if (url == null) {
                        url = "";
                    }
                    if (!y7.d_2.i0(appId) && !y7.d_2.i0(corpId) && !y7.d_2.i0(url)) {
                        try {
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
                            api.registerApp(appId);
                            activity.getAppSigningMd5();
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = corpId;
                            req.url = url;
                            // Replies with the boolean from sendReq; any exception replies false
                            // rather than an error.
                            result.e(api.sendReq(req));
                        } catch (Exception e) {
                            result.e(Boolean.FALSE);
                        }
                    } else {
                        result.e(Boolean.FALSE);
                    }
                } else if ("getAppSigningMd5".equals(method)) {
                    String md5 = activity.getAppSigningMd5();
                    result.e(md5 != null ? md5 : "");
                } else if ("isWeChatInstalled".equals(method)) {
                    boolean installed = true;
                    try {
                        // On Android 11+ this lookup also fails when the package is not visible to
                        // the app, which is reported as not installed.
                        activity.getApplicationContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    result.e(installed);
                } else {
                    result.c();
                }
                return;
            }
            case 2: {
                if ("setConsumeSystemVolumeKeys".equals(call.a)) {
                    Object arguments = call.b;
                    Map map = arguments instanceof Map ? (Map)arguments : null;
                    // "consume" sets both keys first, and the per-key values then override it. For
                    // example, {consume: true, consumeVolumeDown: false} gives up = true, down =
                    // false. Non-Boolean values are ignored, and the reply is always true.
                    Object consumeValue = map != null ? map.get("consume") : null;
                    Boolean consumeBoth = consumeValue instanceof Boolean ? (Boolean)consumeValue : null;
                    if (consumeBoth != null) {
                        activity.consumeVolumeUp = consumeBoth;
                        activity.consumeVolumeDown = consumeBoth;
                    }
                    Object upValue = map != null ? map.get("consumeVolumeUp") : null;
                    Boolean consumeUp = upValue instanceof Boolean ? (Boolean)upValue : null;
                    Object downValue = map != null ? map.get("consumeVolumeDown") : null;
                    Boolean consumeDown = downValue instanceof Boolean ? (Boolean)downValue : null;
                    if (consumeUp != null) {
                        activity.consumeVolumeUp = consumeUp;
                    }
                    if (consumeDown != null) {
                        activity.consumeVolumeDown = consumeDown;
                    }
                    boolean currentConsumeUp = activity.consumeVolumeUp;
                    result.e(Boolean.TRUE);
                } else {
                    result.c();
                }
                return;
            }
            default: {
                if ("speak".equals(call.a)) {
                    String text = (String)call.a("text");
                    if (text == null) {
                        text = "";
                    }
                    // rate must arrive as a Double and is 1.0 when absent.
                    Double rateArg = (Double)call.a("rate");
                    double rate = rateArg != null ? rateArg : 1.0;
                    // Empty or missing text replies false and leaves current speech running.
                    if (text.length() == 0) {
                        result.e(Boolean.FALSE);
                    } else {
                        // Any previous engine is stopped and shut down before a new one is built,
                        // so only one utterance plays at a time.
                        if (activity.textToSpeech != null) {
                            activity.textToSpeech.stop();
                        }
                        if (activity.textToSpeech != null) {
                            activity.textToSpeech.shutdown();
                        }
                        // Each call takes a new, higher speakRequestId. The listener receives it
                        // together with result, and no reply is sent here.
                        int requestId = ++activity.speakRequestId;
                        r7.o_2 speechRef = new r7.o_2();
                        TextToSpeech speech = new TextToSpeech(activity.getApplicationContext(),
                                new SpeakInitListener(requestId, activity, speechRef, rate, text, result));
                        // speechRef is filled after construction because the listener has to exist
                        // before the TextToSpeech does.
                        speechRef.a = speech;
                        activity.textToSpeech = speech;
                    }
                } else {
                    result.c();
                }
                return;
            }
        }
    }
}
