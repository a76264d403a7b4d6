/*
 * Answers a pending speech request when its utterance ends. onDone and onError each post a
 * ResultPostTask to the activity's UI thread, with codes 2 and 3 respectively, while onStart does
 * nothing.
 */
package app.imageconvert;

import android.speech.tts.UtteranceProgressListener;

import com.zallania.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class TtsProgressListener extends UtteranceProgressListener {
                        public final MainActivity activity;
                        public final MethodChannel.Result result;

                        public TtsProgressListener(MainActivity activity, MethodChannel.Result result) {
                            this.activity = activity;
                            this.result = result;
                        }

                        @Override
                        public void onStart(String utteranceId) {
                        }

                        /**
                         * These callbacks can arrive off the main thread, hence runOnUiThread
                         * before the result is touched.
                         */
                        @Override
                        public void onDone(String utteranceId) {
                            this.activity.runOnUiThread(new ResultPostTask(this.result, 2));
                        }

                        @Override
                        public void onError(String utteranceId) {
                            this.activity.runOnUiThread(new ResultPostTask(this.result, 3));
                        }
                    }
