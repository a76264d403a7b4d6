/*
 * Continues a speech request once its TextToSpeech engine has initialised, acting only while the
 * request is still the activity's current one. On success it gives the engine held in ttsHolder
 * Chinese as its language and the requested speech rate. It then attaches a TtsProgressListener
 * bound to the same result and speaks the text. A failed init answers the result here; otherwise
 * answering is left to the progress listener.
 */
package app.imageconvert;

import android.speech.tts.TextToSpeech;

import com.zallania.app.MainActivity;

import java.util.Locale;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Ref;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
                        public final MainActivity activity;
                        public final Ref.ObjectRef<TextToSpeech> ttsHolder;
                        public final MethodChannel.Result result;
                        public final String text;
                        public final double speechRate;
                        public final int requestId;

                        public TtsInitListener(int requestId, MainActivity activity, Ref.ObjectRef<TextToSpeech> ttsHolder, double speechRate, String text, MethodChannel.Result result) {
                            this.requestId = requestId;
                            this.activity = activity;
                            this.ttsHolder = ttsHolder;
                            this.speechRate = speechRate;
                            this.text = text;
                            this.result = result;
                        }

                        @Override
                        public final void onInit(int status) {
                            MainActivity activity = this.activity;
                            // 仅当请求编号与 Activity 当前记录的编号一致时才继续
                            if (this.requestId != activity._speechRequestId) {
                                // A newer request has changed _speechRequestId, so this stale init
                                // does nothing and never answers its result.
                                return;
                            }
                            MethodChannel.Result result = this.result;
                            if (status != TextToSpeech.SUCCESS) {
                                // The reply is posted to the UI thread because Flutter channel
                                // replies must be sent from there.
                                activity.runOnUiThread(new ResultPostTask(result, 1));
                                return;
                            }
                            Ref.ObjectRef<TextToSpeech> ttsHolder = this.ttsHolder;
                            // Each step re-reads ttsHolder.element and skips when it is null, so a
                            // cleared holder turns the remaining steps into no-ops.
                            TextToSpeech tts = ttsHolder.element;
                            if (tts != null) {
                                tts.setLanguage(Locale.CHINESE);
                            }
                            TextToSpeech tts2 = ttsHolder.element;
                            if (tts2 != null) {
                                tts2.setSpeechRate((float) this.speechRate);
                            }
                            TextToSpeech tts3 = ttsHolder.element;
                            if (tts3 != null) {
                                // The listener is attached before speak, so the end of this
                                // utterance reaches it and it answers the result.
                                tts3.setOnUtteranceProgressListener(new TtsProgressListener(activity, result));
                            }
                            TextToSpeech tts4 = ttsHolder.element;
                            if (tts4 != null) {
                                // QUEUE_FLUSH drops any utterance still queued on this engine, and
                                // the fixed utterance id is what the progress listener receives.
                                tts4.speak(this.text, TextToSpeech.QUEUE_FLUSH, null, "simple_tts_exit");
                            }
                        }
                    }
