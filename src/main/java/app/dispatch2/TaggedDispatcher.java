/*
 * Packs many unrelated roles into one class: the int tag fixed at construction picks the role, and
 * payload and extra hold whatever that role works on, cast back by each method. The largest role
 * is a tagged binary reader, with a ByteBuffer in payload and a charset name in extra. In it,
 * seekTag finds a field by tag, skipField passes over any field, and the typed read methods each
 * consume one field header plus its value. Other roles answer Flutter channel calls, forward key
 * events and reports, keep registries of primitive constructors and wrappers, drive a Wi-Fi lock,
 * and handle camera, recorder and audio future callbacks. Calling a method on an instance built
 * for a different role fails at its first cast.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.support.v4.media.session.b_2;
import android.text.Editable;
import android.text.Selection;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiSpan;
import androidx.media3.common.util.Log;

import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.PrimitiveWrapper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.flow.FlowCollector;

import app.audio.AudioSource;
import audio.ReadResult;
import audio.ReadSource;
import audio.AudioStreamException;
import app.audio.AudioStream;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.ResourceEncoder;

import bridge.ArgumentHolder;
import bridge.ChannelEmitter;
import bridge.StringUtils;

import buffers.Buffers;
import buffers.ByteData;

import camera.SurfaceOutput;
import camera.ResultTask;
import camera.TaskState;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.common.MessageCodec;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import common.CallbackWrapper;
import common.Exceptions;
import common.ResultHolder;
import common.TaskCallback;
import common.TaskWrapper;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

import emojiwidget.ChangeWatcherFactory;
import emojiwidget.EditTextWatcher;

import errors.ErrorQueue;

import java.util.concurrent.Executor;

import flow.CollectorWrapper;
import kotlinx.coroutines.flow.Flow;

import com.google.common.util.concurrent.FutureCallback;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import android.util.ArrayMap;
import keyboard.HandlerItem;
import keyboard.KeyMapper;
import keyboard.StateHolder;

import com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey;
import com.google.android.gms.tasks.OnSuccessListener;

import app.metrics.MetricsTask;

import app.monitor.ActivityCallbacks;
import app.monitor.BaseStruct;
import monitor.DecodeException;
import app.monitor.EventChannelWrapper;
import app.monitor.FormatBuilder;
import monitor.LaunchListener;
import monitor.LaunchWatcher;
import app.monitor.RLog;
import monitor.ReportConfig;
import app.monitor.ReportDispatcher;
import app.monitor.MultiValue;
import monitor.SchemaWriter;
import app.monitor.TimeUtil;

import app.tasks.ApiRegistrar;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import app.platform.PlatformBridge;

import plugin.MethodCallRelay;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;
import io.flutter.embedding.engine.dart.DartExecutor;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import process.ProcessInfo;

import queue.TaskQueue;

import app.encoder.CodecAdapter;
import recording.CodecBuffer;
import recording.BufferProvider;
import recording.RecordResult;

import registry.ConstructorKey;
import registry.MapPair;

import report.ReportSink;

import app.report.model.ReportData;

import com.bumptech.glide.load.engine.Resource;
import resources.KeyEventCallback;

import app.monitor.log.MonitorLog;

import com.google.android.gms.common.api.Api;

import settings.ConfigCenter;

import silence.SilentAudioStream;

import states.StateNames;

import kotlin.jvm.functions.Function3;

import app.video.VideoRecorder;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Multi-role handler: {@link #tag} selects which role an instance plays, and
 * {@link #payload} and {@link #extra} hold the state of that role.
 */
public final class TaggedDispatcher implements OnSuccessListener, Flow, HandlerItem, ReportSink, FutureCallback, ResourceEncoder, MethodChannel.MethodCallHandler, MethodChannel.Result, BasicMessageChannel.Reply, SchemaWriter {
   /**
    * Lazily built shared instance, created by getInstance with tag 0; volatile so that a thread
    * that sees it non-null also sees its constructed fields.
    */
   public static volatile TaggedDispatcher instance;
   public static ArrayMap pendingMap;
   /**
    * Fixed role selector. Among instance methods only reply, onSuccess, onFailure and toString
    * branch on it; every other method relies on the fields holding the types it casts them to.
    */
   public final int tag;
   /**
    * Main object of the role, for example the ByteBuffer being decoded, the BinaryReply to answer,
    * the ReportData to send or the Context used for the Wi-Fi lock.
    */
   public Object payload;
   /**
    * Secondary object of the role, for example the charset name used by readString, the
    * ReportDispatcher whose codec encodes replies, the optional downstream ReportSink, or the
    * lazily created Wi-Fi lock.
    */
   public Object extra;

   /**
    * Leaves payload and extra null; the boolean only selects this overload instead of
    * TaggedDispatcher(int), which fills both fields by tag.
    */
   public TaggedDispatcher(int tag, boolean unused) {
      this.tag = tag;
   }

   /**
    * Deletes a whole EmojiSpan as one unit when the caret touches it. Returns true when it deleted,
    * so the key event is consumed. Returns false for modified keys, for a selection range, or when
    * no span applies.
    */
   public static boolean handleDeleteKey(Editable editable, KeyEvent event, boolean forwardDelete) {
      if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         int selectionStart = Selection.getSelectionStart(editable);
         int selectionEnd = Selection.getSelectionEnd(editable);
         // Only a collapsed caret qualifies: -1 means the editable has no selection, and a range
         // selection returns false so the key is not consumed here.
         if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
            if (spans != null && spans.length > 0) {
               for (EmojiSpan span : spans) {
                  int spanStart = editable.getSpanStart(span);
                  int spanEnd = editable.getSpanEnd(span);
                  // Worked case for a span over 4..6: backspace with the caret at 6 matches
                  // spanEnd, forward delete with the caret at 4 matches spanStart, and a caret at
                  // 5 is strictly inside, so either key removes all of 4..6. Backspace with the
                  // caret at 4 does not match this span.
                  if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                        || selectionStart > spanStart && selectionStart < spanEnd) {
                     editable.delete(spanStart, spanEnd);
                     // Stops at the first matching span, so with overlapping spans only one is
                     // removed per key press.
                     return true;
                  }
               }
            }
         }
      }
      return false;
   }

   public static TaggedDispatcher getInstance() {
      // Double-checked creation: the unlocked test skips the lock once the instance exists, and
      // the second test under the class lock stops two threads that both saw null from building
      // two instances.
      if (instance == null) {
         synchronized (TaggedDispatcher.class) {
            if (instance == null) {
               instance = new TaggedDispatcher(0);
            }
         }
      }
      boolean trafficDetailEnabled = ConfigCenter.instance.getFeature("traffic_detail").state.enabled;
      return instance;
   }

   public static void removeFocusListener(Activity activity, LaunchWatcher watcher) {
      LaunchListener listener = watcher.listener;
      if (listener != null) {
         try {
            // The field is cleared first, so a second call returns at once even if detaching below
            // throws part way.
            watcher.listener = null;
            View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(listener);
            decorView.getViewTreeObserver().removeOnDrawListener(listener);
         } catch (Throwable error) {
            // Any failure while detaching is logged and swallowed; the listener is not put back on
            // the watcher.
            MonitorLog.logger.error("RMonitor_launch_ActivityLaunchWatcher", "removeListener", error);
         }
      }
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      // The Ref holder and the Function3 from extra go into a CollectorWrapper that sits between
      // the upstream ReportDispatcher flow and the downstream collector.
      Ref.ObjectRef ref = new Ref.ObjectRef();
      CollectorWrapper wrapper = new CollectorWrapper(ref, collector, (Function3) this.extra);
      Object result = ((ReportDispatcher) this.payload).collect(wrapper, continuation);
      // When the upstream collection suspends, the COROUTINE_SUSPENDED marker must be passed up
      // unchanged so the caller's continuation is resumed later; only a finished collection
      // returns Unit.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Reads a string field: type 6 carries a one-byte unsigned length, type 7 a four-byte length,
    * and the bytes are decoded with the charset named in extra.
    */
   public final String readString(int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         // A tag nibble of 15 means the real tag is in the next byte; seekTag has already matched
         // it, so that byte is only consumed here. Every typed reader below opens with the same
         // header step.
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 6) {
            if (type != 7) {
               throw new DecodeException("type mismatch.");
            }
            int length = ((ByteBuffer) this.payload).getInt();
            // Rejects a negative length, one over 104857600 bytes (100 MiB), or one longer than
            // the bytes left, all before the array is allocated.
            if (length > 104857600 || length < 0 || length > ((ByteBuffer) this.payload).remaining()) {
               throw new DecodeException("String too long: ".concat(String.valueOf(length)));
            }
            byte[] bytes = new byte[length];
            ((ByteBuffer) this.payload).get(bytes);
            try {
               // An unsupported charset name falls back to the platform default charset instead of
               // failing.
               return new String(bytes, (String) this.extra);
            } catch (UnsupportedEncodingException e) {
               return new String(bytes);
            }
         }

         // get() returns a signed byte, so lengths 128..255 arrive negative and adding 256
         // restores them, e.g. -56 becomes 200. The bulk get below throws BufferUnderflowException
         // if fewer bytes remain.
         int length = ((ByteBuffer) this.payload).get();
         byte[] bytes = new byte[length < 0 ? length + 256 : length];
         ((ByteBuffer) this.payload).get(bytes);
         try {
            return new String(bytes, (String) this.extra);
         } catch (UnsupportedEncodingException e) {
            return new String(bytes);
         }
      }
      // Absent field: a required one throws, an optional one yields null.
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return null;
   }

   /**
    * Drops both role objects; methods that cast them afterwards will see null.
    */
   public final void clearFields() {
      this.payload = null;
      this.extra = null;
   }

   /**
    * Accepts two encodings. Type 13 is a packed form: an inner element header of type 0, a size
    * field, then raw bytes. Type 9 is a list whose size is followed by one tagged byte field per
    * element.
    */
   public final byte[] readBytes(int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 9) {
            if (type != 13) {
               throw new DecodeException("type mismatch.");
            }
            ByteBuffer elementBuffer = (ByteBuffer) this.payload;
            byte elementHeader = elementBuffer.get();
            byte elementType = (byte) (elementHeader & 15);
            if ((elementHeader & 240) >> 4 == 15) {
               elementBuffer.get();
            }
            // The packed form only holds plain bytes; any other element type is reported together
            // with the outer and inner types.
            if (elementType != 0) {
               throw new DecodeException("type mismatch, tag: " + tagId + ", type: " + (int) type + ", " + (int) elementType);
            }
            // The size is itself an integer field under tag 0 and must be present.
            int size = this.readInt(0, 0, true);
            if (size < 0) {
               throw new DecodeException("invalid size, tag: " + tagId + ", type: " + (int) type + ", " + (int) elementType + ", size: " + size);
            }
            // Checks the size against the bytes left before allocating, so a corrupt size fails
            // with DecodeException instead of a huge allocation.
            this.checkRemaining(size);
            byte[] bytes = new byte[size];
            ((ByteBuffer) this.payload).get(bytes);
            return bytes;
         }

         int size = this.readInt(0, 0, true);
         if (size < 0) {
            throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
         }
         this.checkRemaining(size);
         byte[] bytes = new byte[size];
         for (int i = 0; i < size; ++i) {
            // Each element is a full byte field under tag 0; since it is required, the default
            // argument is never returned.
            bytes[i] = this.readByte(bytes[0], 0, true);
         }
         return bytes;
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return null;
   }

   /**
    * Removes the ListenerKey held in payload from the map kept in the second field of the
    * ReportDispatcher in extra.
    */
   public final void unregisterListener(MetricsTask task) {
      ((Map) ((ReportDispatcher) this.extra).second).remove((ListenerKey) this.payload);
   }

   /**
    * Builds an unmodifiable copy of the map in payload on the first call and caches it in extra.
    * Later calls return that same copy, so changes made to payload afterwards do not show in it.
    * Synchronized so two first callers build only one copy.
    */
   public synchronized Map snapshotMap() {
      if ((Map) this.extra == null) {
         this.extra = Collections.unmodifiableMap(new HashMap((HashMap) this.payload));
      }
      return (Map) this.extra;
   }

   public final boolean hasGlyphs(CharSequence text, int start, int end, TypefaceEmojiRasterizer item) {
      // The item caches the answer (0 unknown, 1 no glyph, 2 has glyph), so the checker is asked
      // at most once; it looks at text from start up to, but not including, end.
      if (item.getHasGlyph() == 0) {
         EmojiCompat.GlyphChecker helper = (EmojiCompat.GlyphChecker) this.extra;
         item.setHasGlyph(helper.hasGlyph(text, start, end, item.getSdkAdded()));
      }
      return item.getHasGlyph() == 2;
   }

   /**
    * Adds a constructor to the map in payload, keyed by its key class and primitive class
    * together.
    */
   public final void registerPrimitiveConstructor(PrimitiveConstructor constructor) throws GeneralSecurityException {
      if (constructor == null) {
         throw new NullPointerException("primitive constructor must be non-null");
      }
      ConstructorKey key = new ConstructorKey(constructor.getKeyClass(), constructor.getPrimitiveClass());
      HashMap constructors = (HashMap) this.payload;
      if (constructors.containsKey(key)) {
         PrimitiveConstructor existing = (PrimitiveConstructor) constructors.get(key);
         // Equality is checked in both directions, so a one-sided equals cannot let a different
         // constructor pass as the stored one; registering an equal one again changes nothing.
         if (!existing.equals(constructor) || !constructor.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: " + key);
         }
         return;
      }
      constructors.put(key, constructor);
   }

   /**
    * Same rule as registerPrimitiveConstructor, but keyed only by the input primitive class and
    * kept in the map in extra.
    */
   public final void registerPrimitiveWrapper(PrimitiveWrapper wrapper) throws GeneralSecurityException {
      Class inputClass = wrapper.getInputPrimitiveClass();
      HashMap wrappers = (HashMap) this.extra;
      if (wrappers.containsKey(inputClass)) {
         PrimitiveWrapper existing = (PrimitiveWrapper) wrappers.get(inputClass);
         if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + inputClass);
         }
         return;
      }
      wrappers.put(inputClass, wrapper);
   }

   /**
    * Moves the read position forward without reading; a target past the buffer limit makes
    * Buffer.position throw IllegalArgumentException.
    */
   public final void skipBytes(int count) {
      ByteBuffer buffer = (ByteBuffer) this.payload;
      ((Buffer) buffer).position(buffer.position() + count);
   }

   /**
    * Used before allocating arrays: a count larger than the bytes left cannot be valid, because
    * each element takes at least one byte.
    */
   private void checkRemaining(int size) {
      if (size > ((ByteBuffer) this.payload).remaining()) {
         throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
      }
   }

   /**
    * Returns true while the record is incomplete: start or end time not positive, or no name.
    * Example: startTime 100 with endTime 0 gives true. The time argument is only logged.
    */
   public final boolean isProcessFinished(long time) {
      RLog.debug("process end %d", time);
      ProcessInfo info = (ProcessInfo) this.payload;
      return info.startTime <= 0L || info.endTime <= 0L || info.name == null;
   }

   /**
    * Keeps one Wi-Fi lock for the Context in payload. It is created on the first call with enabled
    * true, acquired only while enabled and stayAwake are both true, and released on every other
    * call.
    */
   public final void updateWifiLock(boolean enabled, boolean stayAwake) {
      if (enabled && (WifiManager.WifiLock) this.extra == null) {
         Context context = (Context) this.payload;
         // 0 is PackageManager.PERMISSION_GRANTED; without WAKE_LOCK no lock is made and the call
         // does nothing.
         if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
            Log.w("WifiLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
            return;
         }

         WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
         // getSystemService can return null, so a missing service also leaves the lock uncreated.
         if (wifiManager == null) {
            Log.w("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.");
            return;
         }

         WifiManager.WifiLock lock = wifiManager.createWifiLock(3, "ExoPlayer:WifiLockManager");
         this.extra = lock;
         // Not reference counted, so a single release undoes any number of earlier acquire calls.
         lock.setReferenceCounted(false);
      }

      WifiManager.WifiLock lock = (WifiManager.WifiLock) this.extra;
      // Reached with enabled false before any lock exists: there is nothing to release.
      if (lock == null) {
         return;
      }

      // Example: enabled true with stayAwake false still creates the lock on first use, but
      // releases it at the end of this method.
      if (enabled && stayAwake) {
         lock.acquire();
         return;
      }
      lock.release();
   }

   /**
    * Returns a cached availability result per minimum APK version from the SparseIntArray in
    * payload, asking the GoogleApiAvailabilityLight in extra only on a miss.
    */
   public final int getOrLoadIndex(Context context, Api.Client client) {
      com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
      com.google.android.gms.common.internal.Preconditions.checkNotNull(client);
      int version = client.getMinApkVersion();
      SparseIntArray cache = (SparseIntArray) this.payload;
      int cached;
      synchronized (cache) {
         // -1 marks a miss; a stored -1 would read as a miss as well.
         cached = cache.get(version, -1);
      }
      if (cached != -1) {
         return cached;
      }

      SparseIntArray indices = (SparseIntArray) this.payload;
      // The lookup and the fill are separate locked blocks, so two threads can both miss and both
      // compute; the later put overwrites the earlier one.
      synchronized (indices) {
         int result = 0;
         int i = 0;
         while (true) {
            if (i >= indices.size()) {
               result = -1;
               break;
            }
            int key = indices.keyAt(i);
            // A cached 0 for any higher version is reused for this lower one. Example: with cache
            // {200: 0} and version 150, key 200 is larger and holds 0, so 150 gets 0 without a
            // call; with only {100: 0} the loop runs out and the service is asked.
            if (key > version && indices.get(key) == 0) {
               break;
            }
            ++i;
         }
         if (result == -1) {
            result = ((GoogleApiAvailabilityLight) this.extra).isGooglePlayServicesAvailable(context, version);
         }
         // Every result, reused or fresh, is stored under this version.
         indices.put(version, result);
         return result;
      }
   }

   /**
    * On success, stamps every pending UserInfoBean in payload with the current time and saves it
    * through the ActivityCallbacks in extra; a failed upload changes nothing.
    */
   @Override
   public final void onUserInfoUploaded(boolean success, String message) {
      if (success) {
         RLog.debug("[UserInfo] Successfully uploaded user info.");
         long now = System.currentTimeMillis();
         for (UserInfoBean bean : (List<UserInfoBean>) this.payload) {
            bean.f = now;
            ((ActivityCallbacks) this.extra).saveUserInfo(bean, true);
         }
      }
   }

   /**
    * Sends a key event as a message map over the channel of the ChannelEmitter in payload and
    * reports through callback whether it was handled.
    */
   @Override
   public final void onKeyEvent(KeyEvent event, KeyEventCallback callback) {
      int action = event.getAction();
      // Only ACTION_DOWN and ACTION_UP are forwarded; other actions are answered as unhandled at
      // once.
      if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
         callback.onHandled(false);
         return;
      }

      // The KeyMapper in extra turns the event's code point into the value sent under character.
      Character character = ((KeyMapper) this.extra).map(event.getUnicodeChar());
      // Only DOWN and UP reach this line, so anything that is not DOWN is UP.
      boolean keyUp = action != KeyEvent.ACTION_DOWN;
      CallbackWrapper wrapper = new CallbackWrapper(2, callback);
      ChannelEmitter emitter = (ChannelEmitter) this.payload;
      HashMap message = new HashMap();
      message.put("type", keyUp ? "keyup" : "keydown");
      message.put("keymap", "android");
      message.put("flags", event.getFlags());
      // plainCodePoint is the character with meta state 0, so shift and similar keys are ignored,
      // while codePoint uses the event's own meta state.
      message.put("plainCodePoint", event.getUnicodeChar(0));
      message.put("codePoint", event.getUnicodeChar());
      message.put("keyCode", event.getKeyCode());
      message.put("scanCode", event.getScanCode());
      message.put("metaState", event.getMetaState());
      message.put("character", character.toString());
      message.put("source", event.getSource());
      message.put("deviceId", event.getDeviceId());
      message.put("repeatCount", event.getRepeatCount());
      // The callback reaches the channel only through two CallbackWrapper layers, so the reply to
      // this message is delivered through them.
      CallbackWrapper reply = new CallbackWrapper(7, wrapper);
      emitter.channel.send(message, reply);
   }

   /**
    * Failure path of a report: forwards the result to the optional sink in extra, marks the
    * ReportData in payload as failed and rebuilds it.
    */
   @Override
   public final void onReportEnd(int code, int subCode, int count, String detail) {
      ReportSink sink = (ReportSink) this.extra;
      if (sink != null) {
         sink.onReportEnd(code, subCode, count, detail);
      }

      ReportData data = (ReportData) this.payload;
      data.markResult(false);
      data.build();
      JSONObject params = data.params;
      // The client identity is read from params, empty when absent, and only checked for non-null;
      // the value is not kept.
      Intrinsics.checkNotNullExpressionValue(params != null && params.has("client_identify") ? params.optString("client_identify") : "",
            "ReportDataBuilder.getCli\u2026IdentifyFromParam(params)");
      // ErrorQueue.items must be empty here; any queued element is turned into an exception and
      // thrown.
      Iterator iterator = ErrorQueue.items.iterator();
      if (iterator.hasNext()) {
         throw Exceptions.unexpectedElement(iterator);
      }
   }

   @Override
   public final void onVoid() {
   }

   /**
    * Reads a byte field. Type 12 is a zero marker with no value bytes, so it returns 0 without
    * reading. Wider integer types are rejected.
    */
   public final byte readByte(byte defaultValue, int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 0) {
            if (type != 12) {
               throw new DecodeException("type mismatch.");
            }
            return 0;
         }
         return ((ByteBuffer) this.payload).get();
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return defaultValue;
   }

   /**
    * Tag 16 drops its ArgumentHolder from the wrapper's queue once the reply arrives. Every other
    * tag encodes the event with the message codec of the FormatBuilder held by the
    * ReportDispatcher in extra, and passes the bytes to the BinaryReply in payload.
    */
   @Override
   public final void reply(Object event) {
      switch (this.tag) {
         case 16: {
            EventChannelWrapper wrapper = (EventChannelWrapper) this.extra;
            ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) wrapper.items;
            ArgumentHolder holder = (ArgumentHolder) this.payload;
            queue.remove(holder);
            if (!((ConcurrentLinkedQueue) wrapper.items).isEmpty()) {
               String.valueOf(holder.value);
            }
            return;
         }
         default: {
            ByteBuffer encoded = ((MessageCodec) ((FormatBuilder) ((ReportDispatcher) this.extra).second).codec).encodeMessage(event);
            ((BinaryReply) this.payload).reply(encoded);
            return;
         }
      }
   }

   // Tag 18 is the result of a method call the ReportDispatcher in extra took from its channel:
   // encoded with that channel's codec and sent through the reply in payload.
   @Override
   public final void success(Object result) {
      ((BinaryReply) this.payload).reply(((MethodCodec) ((MultiValue) ((ReportDispatcher) this.extra).second).third).encodeSuccessEnvelope(result));
   }

   /**
    * Failure counterpart of success: the code, message and details are packed into an error
    * envelope by the same method codec and sent through the same reply.
    */
   @Override
   public final void error(String errorCode, String errorMessage, Object errorDetails) {
      ((BinaryReply) this.payload).reply(((MethodCodec) ((MultiValue) ((ReportDispatcher) this.extra).second).third).encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
   }

   // An unknown method is answered with an empty reply.
   @Override
   public final void notImplemented() {
      ((BinaryReply) this.payload).reply(null);
   }

   /**
    * Reads a double. A float field (type 4) is widened, e.g. a stored 1.5f returns 1.5. Type 5 is
    * read as a full double, and the zero marker returns 0.0.
    */
   public final double readDouble(double defaultValue, int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 4) {
            if (type != 5) {
               if (type != 12) {
                  throw new DecodeException("type mismatch.");
               }
               return 0.0D;
            }
            return ((ByteBuffer) this.payload).getDouble();
         }
         return ((ByteBuffer) this.payload).getFloat();
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return defaultValue;
   }

   /**
    * Accepts only float fields and the zero marker; a double field is a type mismatch rather than
    * being narrowed.
    */
   public final float readFloat(float defaultValue, int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 4) {
            if (type != 12) {
               throw new DecodeException("type mismatch.");
            }
            return 0.0F;
         }
         return ((ByteBuffer) this.payload).getFloat();
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return defaultValue;
   }

   /**
    * Reads an int from a byte, short or int field, each sign-extended, e.g. a type 0 byte 0xFF
    * returns -1. Type 12 returns 0, and a long field is a type mismatch.
    */
   public final int readInt(int defaultValue, int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 0) {
            if (type != 1) {
               if (type != 2) {
                  if (type != 12) {
                     throw new DecodeException("type mismatch.");
                  }
                  return 0;
               }
               return ((ByteBuffer) this.payload).getInt();
            }
            return ((ByteBuffer) this.payload).getShort();
         }
         return ((ByteBuffer) this.payload).get();
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return defaultValue;
   }

   /**
    * Like readInt but also accepts type 3, an eight-byte long. The tag comes before the default
    * here, unlike in the other readers.
    */
   public final long readLong(int tagId, long defaultValue, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 0) {
            if (type != 1) {
               if (type != 2) {
                  if (type != 3) {
                     if (type != 12) {
                        throw new DecodeException("type mismatch.");
                     }
                     return 0L;
                  }
                  return ((ByteBuffer) this.payload).getLong();
               }
               return ((ByteBuffer) this.payload).getInt();
            }
            return ((ByteBuffer) this.payload).getShort();
         }
         return ((ByteBuffer) this.payload).get();
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return defaultValue;
   }

   /**
    * Wraps the drawable's bitmap in a BitmapResource tied to the BitmapPool in payload and lets
    * the encoder in extra write it to file.
    */
   @Override
   public final boolean encode(Object resource, File file, Options options) {
      // resource must be a Resource holding a BitmapDrawable; anything else fails the cast.
      Bitmap bitmap = ((BitmapDrawable) ((Resource) resource).get()).getBitmap();
      BitmapPool pool = (BitmapPool) this.payload;
      BitmapResource request = new BitmapResource(bitmap, pool);
      return ((ResourceEncoder) this.extra).encode(request, file, options);
   }

   /**
    * Reads a nested struct. A fresh instance of the sample's class is made through its no-argument
    * constructor and checked against type 10. It is then filled by its own readFrom, which reads
    * fields through this same reader.
    */
   public final BaseStruct readStruct(BaseStruct sample, int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         BaseStruct struct;
         try {
            // Instantiation comes before the header is read, so a class without a usable
            // no-argument constructor fails with DecodeException before any byte is consumed.
            struct = (BaseStruct) sample.getClass().newInstance();
         } catch (Exception e) {
            throw new DecodeException(e.getMessage());
         }

         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }
         if (type != 10) {
            throw new DecodeException("type mismatch.");
         }

         struct.readFrom(this);
         // skip any remaining fields up to the struct-end marker
         byte fieldType;
         do {
            ByteBuffer fieldBuffer = (ByteBuffer) this.payload;
            byte fieldHeader = fieldBuffer.get();
            fieldType = (byte) (fieldHeader & 15);
            if ((fieldHeader & 240) >> 4 == 15) {
               fieldBuffer.get();
            }
            this.skipField(fieldType);
         } while (fieldType != 11);
         return struct;
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return null;
   }

   /**
    * Reads a map field, taking the key and value types from the first entry of sample. With a null
    * or empty sample it returns an empty map without reading anything, even for a required field.
    */
   public final HashMap readMap(Map sample, int tagId, boolean required) {
      HashMap result = new HashMap();
      if (sample != null && !sample.isEmpty()) {
         Map.Entry entry = (Map.Entry) sample.entrySet().iterator().next();
         Object sampleKey = entry.getKey();
         Object sampleValue = entry.getValue();
         if (this.seekTag(tagId)) {
            ByteBuffer buffer = (ByteBuffer) this.payload;
            byte header = buffer.get();
            byte type = (byte) (header & 15);
            if ((header & 240) >> 4 == 15) {
               buffer.get();
            }

            if (type != 8) {
               throw new DecodeException("type mismatch.");
            }
            int size = this.readInt(0, 0, true);
            if (size < 0) {
               throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
            }
            for (int i = 0; i < size; ++i) {
               // Each entry is two required fields, the key under tag 0 and the value under tag 1,
               // read in that order; a duplicate key keeps the last value.
               result.put(this.readObject(0, sampleKey, true), this.readObject(1, sampleValue, true));
            }
         } else if (required) {
            throw new DecodeException("require field not exist.");
         }
         return result;
      }
      return new HashMap();
   }

   @Override
   public final EncodeStrategy getEncodeStrategy(Options options) {
      // Always TRANSFORMED, whatever the options.
      return EncodeStrategy.TRANSFORMED;
   }

   /**
    * Accepts byte fields (sign-extended), short fields and the zero marker; int fields are a type
    * mismatch.
    */
   public final short readShort(short defaultValue, int tagId, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 0) {
            if (type != 1) {
               if (type != 12) {
                  throw new DecodeException("type mismatch.");
               }
               return 0;
            }
            return ((ByteBuffer) this.payload).getShort();
         }
         return (short) ((ByteBuffer) this.payload).get();
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return defaultValue;
   }

   /**
    * Success callback whose meaning depends on tag: 9 receives a SurfaceOutput, 12 a RecordResult,
    * and every other tag a CodecBuffer to fill with audio.
    */
   @Override
   public final void onSuccess(Object result) {
      switch (this.tag) {
         case 9: {
            SurfaceOutput monitor = (SurfaceOutput) result;
            TaskQueue queue = (TaskQueue) ((ResultHolder) this.extra).target;
            // A closed queue takes no more work, so the new surface output is closed at once
            // instead of being submitted.
            if (queue.closed.get()) {
               monitor.close();
            } else {
               TaskCallback callback = new TaskCallback(queue, 11, monitor);
               queue.submit(callback, new TaskWrapper(6, monitor));
            }
            return;
         }
         case 12: {
            RecordResult recordResult = (RecordResult) result;
            Objects.toString(recordResult);
            b_2.F("Recorder");
            if (recordResult != null) {
               VideoRecorder recorder = (VideoRecorder) this.extra;
               Future future = recorder.pendingFuture;
               // The pending future is cancelled without interrupting. Only if that cancel
               // succeeds and the active recording is this result is the recording released.
               if (future != null && future.cancel(false)) {
                  CodecAdapter active = recorder.activeRecording;
                  if (active != null && active == recordResult) {
                     VideoRecorder.release(active);
                  }
               }
               // Whatever happened to the future, a non-null result installs the ResultTask from
               // payload and resets the recorder state.
               recorder.resultTask = (ResultTask) this.payload;
               recorder.reset(null);
               recorder.updateState(false);
            }
            return;
         }
         default: {
            CodecBuffer codecBuffer = (CodecBuffer) result;
            AudioSource recorder = (AudioSource) this.extra;
            // A buffer that arrives for a stopped source, or from a provider other than the one in
            // payload, is stale and is cancelled at the end instead of filled.
            if (recorder.started && recorder.bufferProvider == (BufferProvider) this.payload) {
               boolean fallbackActive = recorder.fallbackActive;
               SilentAudioStream fallback = recorder.fallbackSource;
               ReadSource source = fallback;
               AudioStream stream = recorder.audioStream;
               if (fallbackActive) {
                  // While the fallback runs, a retry start time must have been recorded.
                  Preconditions.checkState(recorder.retryStartNs > 0L, null);
                  // retry the real stream once the retry interval has passed
                  if (System.nanoTime() - recorder.retryStartNs >= recorder.retryIntervalNs) {
                     Preconditions.checkState(recorder.fallbackActive, null);
                     // If the real stream starts, fallbackActive is cleared so the real stream is
                     // read below; if it fails, the retry clock restarts and the next try waits a
                     // full interval again.
                     try {
                        stream.startStream();
                        b_2.F("AudioSource");
                        fallback.start();
                        ((AtomicBoolean) fallback.active).set(false);
                        recorder.fallbackActive = false;
                     } catch (AudioStreamException error) {
                        b_2.w("AudioSource");
                        recorder.retryStartNs = System.nanoTime();
                     }
                  }
               }

               // The silent fallback is read until the real stream is back.
               if (!recorder.fallbackActive) {
                  source = stream;
               }

               // A buffer that is already submitted or cancelled must not be written to.
               if (codecBuffer.submitted.get()) {
                  throw new IllegalStateException("The buffer is submitted or canceled.");
               }

               ByteBuffer buffer = codecBuffer.buffer;
               ReadResult readResult = source.read(buffer);
               int size = readResult.size;
               if (size > 0) {
                  // When silenced, size bytes from silenceBuffer are written at the current
                  // position. silenceBuffer is first regrown to at least size bytes. The limit is
                  // then set to the end of them and the position moved back to the start.
                  if (recorder.silenced) {
                     byte[] silence = recorder.silenceBuffer;
                     if (silence == null || silence.length < size) {
                        recorder.silenceBuffer = new byte[size];
                     }

                     int position = buffer.position();
                     buffer.put(recorder.silenceBuffer, 0, size);
                     ((Buffer) buffer).limit(buffer.position()).position(position);
                  }

                  Executor executor = recorder.callbackExecutor;
                  long timestampNs = readResult.timestampNs;
                  // Amplitude is recomputed only when a callback executor exists and the timestamp
                  // has moved at least 200 ns since the last update.
                  if (executor != null && timestampNs - recorder.lastAmplitudeNs >= 200L) {
                     recorder.lastAmplitudeNs = timestampNs;
                     ReportDispatcher callback = (ReportDispatcher) recorder.callback;
                     if (recorder.bytesPerSample == 2) {
                        // asShortBuffer is a view, so scanning it does not move the byte buffer's
                        // position.
                        ShortBuffer samples = buffer.asShortBuffer();
                        double peak = 0.0D;
                        while (samples.hasRemaining()) {
                           peak = Math.max(peak, Math.abs(samples.get()));
                        }
                        // Peak absolute 16-bit sample scaled by 32767, e.g. a peak of 16384 gives
                        // about 0.5. Only two-byte samples are measured; other widths leave
                        // amplitude unchanged.
                        recorder.amplitude = peak / 32767.0D;
                        if (callback != null) {
                           executor.execute(new TaskCallback(recorder, 28, callback));
                        }
                     }
                  }

                  ((Buffer) buffer).limit(buffer.position() + size);
                  // The limit was just set to position plus size to mark the data. The timestamp
                  // goes from ns to µs, e.g. 1,500,000 ns becomes 1500 µs.
                  long timestampUs = TimeUnit.NANOSECONDS.toMicros(timestampNs);
                  if (codecBuffer.submitted.get()) {
                     throw new IllegalStateException("The buffer is submitted or canceled.");
                  }

                  // A negative presentation time is rejected with IllegalArgumentException before
                  // submit.
                  Preconditions.checkArgument(timestampUs >= 0L);
                  codecBuffer.presentationTimeUs = timestampUs;
                  codecBuffer.submit();
               } else {
                  b_2.v("AudioSource");
                  // A read of zero or fewer bytes returns the buffer unused.
                  codecBuffer.cancel();
               }

               // Another buffer is requested after every fill or cancel, keeping the read loop
               // going while this source is current.
               recorder.requestNext();
            } else {
               codecBuffer.cancel();
            }
            return;
         }
      }
   }

   /**
    * Advances past one field's value whose header is already consumed. Types 0 to 5 have fixed
    * widths of 1, 2, 4, 8, 4 and 8 bytes. Types 6 and 7 carry their own length. Types 8, 9 and 10
    * recurse into their elements. Types 11 and 12 have no value.
    */
   public final void skipField(byte type) {
      int i = 0;
      switch (type) {
         case 0:
            this.skipBytes(1);
            return;
         case 1:
            this.skipBytes(2);
            return;
         case 2:
            this.skipBytes(4);
            return;
         case 3:
            this.skipBytes(8);
            return;
         case 4:
            this.skipBytes(4);
            return;
         case 5:
            this.skipBytes(8);
            return;
         case 6: {
            // Same unsigned one-byte length as readString, e.g. -1 skips 255 bytes.
            int length = ((ByteBuffer) this.payload).get();
            this.skipBytes(length < 0 ? length + 256 : length);
            return;
         }
         case 7:
            this.skipBytes(((ByteBuffer) this.payload).getInt());
            return;
         case 8: {
            int size = this.readInt(0, 0, true);
            // A map of size n holds n keys and n values, so 2n tagged fields are skipped.
            for (; i < size * 2; ++i) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte elementType = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               this.skipField(elementType);
            }
            break;
         }
         case 9: {
            int size = this.readInt(0, 0, true);
            for (; i < size; ++i) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte elementType = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               this.skipField(elementType);
            }
            break;
         }
         case 10: {
            byte fieldType;
            // A nested struct is skipped field by field up to and including its end marker, whose
            // own skip does nothing.
            do {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               fieldType = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               this.skipField(fieldType);
            } while (fieldType != 11);
            break;
         }
         case 11:
         case 12:
            break;
         case 13: {
            ByteBuffer buffer = (ByteBuffer) this.payload;
            byte header = buffer.get();
            byte elementType = (byte) (header & 15);
            if ((header & 240) >> 4 == 15) {
               buffer.get();
            }
            // The packed form must hold plain bytes; its length is a tag 0 int field.
            if (elementType != 0) {
               throw new DecodeException(StringUtils.format(type, "skipField with invalid type, type value: ", elementType, ", "));
            }
            this.skipBytes(this.readInt(0, 0, true));
            return;
         }
         default:
            // Unknown types raise DecodeException, which seekTag turns into a missing field.
            throw new DecodeException("invalid type.");
      }
   }

   /**
    * Records a thread only once the process record is complete, the opposite condition to
    * isProcessFinished. The thread name maps to its two strings and its id, and a repeated name
    * replaces the earlier entry.
    */
   public final void recordThread(int threadId, String threadName, String first, String second) {
      RLog.debug("new thread %s", threadName);
      ProcessInfo info = (ProcessInfo) this.payload;
      if (info.startTime > 0L && info.endTime > 0L && info.name != null) {
         if ((HashMap) info.threads == null) {
            info.threads = new HashMap();
         }
         ((HashMap) info.threads).put(threadName, new String[]{first, second, String.valueOf(threadId)});
      }
   }

   /**
    * Skips fields until one with the given tag (or a higher one, or a struct end) is next.
    * Each field header holds the type in the low nibble and the tag in the high nibble;
    * a tag nibble of 15 means the tag follows in an extra byte.
    */
   public final boolean seekTag(int tagId) {
      try {
         int fieldTag;
         while (true) {
            // Peeks on a duplicate so the header stays unread; only skipBytes moves the real
            // position.
            ByteBuffer peek = ((ByteBuffer) this.payload).duplicate();
            byte header = peek.get();
            byte type = (byte) (header & 15);
            fieldTag = (header & 240) >> 4;
            int headerSize;
            if (fieldTag == 15) {
               fieldTag = peek.get() & 255;
               headerSize = 2;
            } else {
               headerSize = 1;
            }

            // Fields are expected in ascending tag order. Example: looking for 3 among fields
            // tagged 1, 2 and 5 skips 1 and 2, stops before 5 and returns false, leaving 5 unread
            // for a later call.
            if (tagId <= fieldTag || type == 11) {
               break;
            }

            this.skipBytes(headerSize);
            this.skipField(type);
         }
         // On a match the header is still in front of the position, so the typed readers read it
         // again.
         return tagId == fieldTag;
      } catch (DecodeException | BufferUnderflowException e) {
         // malformed or truncated input: the tag is treated as absent
      }
      // Also reached on an empty or exhausted buffer, where peek.get throws
      // BufferUnderflowException; fields skipped before the failure stay skipped.
      return false;
   }

   /**
    * Success path of a report, the same as onReportEnd except that the ReportData is marked as
    * succeeded.
    */
   @Override
   public final void onEventLogged(int code, int count) {
      ReportSink sink = (ReportSink) this.extra;
      if (sink != null) {
         sink.onEventLogged(code, count);
      }

      ReportData data = (ReportData) this.payload;
      data.markResult(true);
      data.build();
      JSONObject params = data.params;
      Intrinsics.checkNotNullExpressionValue(params != null && params.has("client_identify") ? params.optString("client_identify") : "",
            "ReportDataBuilder.getCli\u2026IdentifyFromParam(params)");
      Iterator iterator = ErrorQueue.items.iterator();
      if (iterator.hasNext()) {
         throw Exceptions.unexpectedElement(iterator);
      }
   }

   /**
    * Tag 27 prints its two Long values, e.g. payload 5 and extra 9 give 5 : 9; other tags use
    * Object's default text.
    */
   @Override
   public final String toString() {
      switch (this.tag) {
         case 27:
            return (Long) this.payload + " : " + (Long) this.extra;
         default:
            return super.toString();
      }
   }

   /**
    * Answers keyboard-state queries. When the relay in extra has no handler, it returns the last
    * map held in payload, which the tag 14 constructor starts as an empty map. Only
    * getKeyboardState is served.
    */
   @Override
   public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
      MethodCallRelay messenger = (MethodCallRelay) this.extra;
      if ((EventChannelWrapper) messenger.handler == null) {
         result.success((Map) this.payload);
         return;
      }

      String method = call.method;
      if (!method.equals("getKeyboardState")) {
         result.notImplemented();
         return;
      }

      try {
         // The pressed-key map of the StateHolder at index 0 of the handler's items is wrapped
         // read-only and kept in payload for later calls.
         this.payload = Collections.unmodifiableMap(((StateHolder) ((HandlerItem[]) ((EventChannelWrapper) messenger.handler).items)[0]).pressedKeys);
      } catch (IllegalStateException e) {
         // If the state cannot be read, the error is reported and payload keeps its earlier map.
         result.error("error", e.getMessage(), null);
      }
      result.success((Map) this.payload);
   }

   /**
    * Copies the times and name into the ProcessInfo in payload only when the name equals the one
    * in extra; every path returns true.
    */
   public final boolean updateProcess(long startTime, long endTime, String processName) {
      RLog.debug("new process %s", processName);
      if (!processName.equals((String) this.extra)) {
         return true;
      }
      ProcessInfo info = (ProcessInfo) this.payload;
      info.startTime = startTime;
      info.name = processName;
      info.endTime = endTime;
      return true;
   }

   /**
    * Reads a list field as an array whose component type is the sample's class. Each element is a
    * required field under tag 0, read as that sample type. sample must not be null.
    */
   public final Object[] readArray(int tagId, Object sample, boolean required) {
      if (this.seekTag(tagId)) {
         ByteBuffer buffer = (ByteBuffer) this.payload;
         byte header = buffer.get();
         byte type = (byte) (header & 15);
         if ((header & 240) >> 4 == 15) {
            buffer.get();
         }

         if (type != 9) {
            throw new DecodeException("type mismatch.");
         }
         int size = this.readInt(0, 0, true);
         if (size < 0) {
            throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
         }
         this.checkRemaining(size);
         // Array.newInstance with the sample's runtime class yields, for a String sample, a
         // String[], so the result can be cast to that array type.
         Object[] items = (Object[]) Array.newInstance(sample.getClass(), size);
         for (int i = 0; i < size; ++i) {
            items[i] = this.readObject(0, sample, true);
         }
         return items;
      }
      if (required) {
         throw new DecodeException("require field not exist.");
      }
      return null;
   }

   /**
    * Failure callback by tag. Tag 9 logs with the state name, except when the state is 2 and the
    * future was cancelled. Tag 12 only logs. Other tags report the error to the audio callback.
    */
   @Override
   public final void onFailure(Throwable error) {
      switch (this.tag) {
         case 9: {
            int state = ((TaskState) this.payload).state;
            if (state == 2 && error instanceof CancellationException) {
               b_2.F("DualSurfaceProcessorNode");
            } else {
               StateNames.describe(state);
               b_2.w("DualSurfaceProcessorNode");
            }
            return;
         }
         case 12: {
            error.toString();
            b_2.F("Recorder");
            return;
         }
         default: {
            AudioSource recorder = (AudioSource) this.extra;
            if (recorder.bufferProvider == (BufferProvider) this.payload) {
               b_2.F("AudioSource");
               // IllegalStateException is not passed on. Other errors go to the callback on its
               // executor, and only while this provider is still current.
               if (!(error instanceof IllegalStateException)) {
                  Executor executor = recorder.callbackExecutor;
                  ReportDispatcher callback = (ReportDispatcher) recorder.callback;
                  if (executor != null && callback != null) {
                     executor.execute(new TaskCallback(callback, 25, error));
                  }
               }
            }
            return;
         }
      }
   }

   /**
    * Reads one field whose Java type is given by a sample value and hands it to the matching typed
    * reader; for scalars only the sample's type matters.
    */
   public final Serializable readObject(int tagId, Object sample, boolean required) {
      if (sample instanceof Byte) {
         return this.readByte((byte) 0, tagId, required);
      }
      // Booleans travel as byte fields: any non-zero byte is true.
      if (sample instanceof Boolean) {
         return this.readByte((byte) 0, tagId, required) != 0;
      }
      if (sample instanceof Short) {
         return this.readShort((short) 0, tagId, required);
      }
      if (sample instanceof Integer) {
         return this.readInt(0, tagId, required);
      }
      if (sample instanceof Long) {
         return this.readLong(tagId, 0L, required);
      }
      if (sample instanceof Float) {
         return this.readFloat(0.0F, tagId, required);
      }
      if (sample instanceof Double) {
         return this.readDouble(0.0D, tagId, required);
      }
      if (sample instanceof String) {
         // An absent optional string arrives as null.
         return this.readString(tagId, required);
      }
      if (sample instanceof Map) {
         return this.readMap((Map) sample, tagId, required);
      }
      if (sample instanceof List) {
         List list = (List) sample;
         // An empty list gives no element type, so an empty ArrayList is returned without reading
         // the field.
         if (list == null || list.isEmpty()) {
            return new ArrayList();
         }
         Object[] items = this.readArray(tagId, list.get(0), required);
         // An absent optional list falls through to the final null.
         if (items != null) {
            ArrayList result = new ArrayList();
            for (int i = 0; i < items.length; ++i) {
               result.add(items[i]);
            }
            return result;
         }
      } else {
         if (sample instanceof BaseStruct) {
            return this.readStruct((BaseStruct) sample, tagId, required);
         }
         // Anything not handled so far that is not an array is unsupported.
         if (!sample.getClass().isArray()) {
            throw new DecodeException("read object error: unsupport type.");
         }
         if (sample instanceof byte[] || sample instanceof Byte[]) {
            return this.readBytes(tagId, required);
         }
         if (sample instanceof boolean[]) {
            if (this.seekTag(tagId)) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte type = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               if (type != 9) {
                  throw new DecodeException("type mismatch.");
               }
               int size = this.readInt(0, 0, true);
               if (size < 0) {
                  throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
               }
               this.checkRemaining(size);
               boolean[] values = new boolean[size];
               for (int i = 0; i < size; ++i) {
                  // Each boolean is a required byte field under tag 0; the same per-element
                  // pattern holds for the other primitive arrays below.
                  values[i] = this.readByte((byte) 0, 0, true) != 0;
               }
               return values;
            }
            if (required) {
               throw new DecodeException("require field not exist.");
            }
         } else if (sample instanceof short[]) {
            if (this.seekTag(tagId)) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte type = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               if (type != 9) {
                  throw new DecodeException("type mismatch.");
               }
               int size = this.readInt(0, 0, true);
               if (size < 0) {
                  throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
               }
               this.checkRemaining(size);
               short[] values = new short[size];
               for (int i = 0; i < size; ++i) {
                  values[i] = this.readShort(values[0], 0, true);
               }
               return values;
            }
            if (required) {
               throw new DecodeException("require field not exist.");
            }
         } else if (sample instanceof int[]) {
            if (this.seekTag(tagId)) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte type = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               if (type != 9) {
                  throw new DecodeException("type mismatch.");
               }
               int size = this.readInt(0, 0, true);
               if (size < 0) {
                  throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
               }
               this.checkRemaining(size);
               int[] values = new int[size];
               for (int i = 0; i < size; ++i) {
                  values[i] = this.readInt(values[0], 0, true);
               }
               return values;
            }
            if (required) {
               throw new DecodeException("require field not exist.");
            }
         } else if (sample instanceof long[]) {
            if (this.seekTag(tagId)) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte type = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               if (type != 9) {
                  throw new DecodeException("type mismatch.");
               }
               int size = this.readInt(0, 0, true);
               if (size < 0) {
                  throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
               }
               this.checkRemaining(size);
               long[] values = new long[size];
               for (int i = 0; i < size; ++i) {
                  values[i] = this.readLong(0, values[0], true);
               }
               return values;
            }
            if (required) {
               throw new DecodeException("require field not exist.");
            }
         } else if (sample instanceof float[]) {
            if (this.seekTag(tagId)) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte type = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               if (type != 9) {
                  throw new DecodeException("type mismatch.");
               }
               int size = this.readInt(0, 0, true);
               if (size < 0) {
                  throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
               }
               this.checkRemaining(size);
               float[] values = new float[size];
               for (int i = 0; i < size; ++i) {
                  values[i] = this.readFloat(values[0], 0, true);
               }
               return values;
            }
            if (required) {
               throw new DecodeException("require field not exist.");
            }
         } else {
            if (!(sample instanceof double[])) {
               // Any other array is treated as Object[], and its first element serves as the
               // element sample, so an empty sample array cannot describe the type.
               Object[] samples = (Object[]) sample;
               if (samples.length == 0) {
                  throw new DecodeException("unable to get type of key and value.");
               }
               return this.readArray(tagId, samples[0], required);
            }
            if (this.seekTag(tagId)) {
               ByteBuffer buffer = (ByteBuffer) this.payload;
               byte header = buffer.get();
               byte type = (byte) (header & 15);
               if ((header & 240) >> 4 == 15) {
                  buffer.get();
               }
               if (type != 9) {
                  throw new DecodeException("type mismatch.");
               }
               int size = this.readInt(0, 0, true);
               if (size < 0) {
                  throw new DecodeException("size invalid: ".concat(String.valueOf(size)));
               }
               this.checkRemaining(size);
               double[] values = new double[size];
               for (int i = 0; i < size; ++i) {
                  values[i] = this.readDouble(values[0], 0, true);
               }
               return values;
            }
            if (required) {
               throw new DecodeException("require field not exist.");
            }
         }
      }
      // Absent optional arrays and lists end here as null.
      return null;
   }

   /**
    * General form: the caller picks the tag and both role objects.
    */
   public TaggedDispatcher(Object payload, int tag, Object extra) {
      this.tag = tag;
      this.payload = payload;
      this.extra = extra;
   }

   /**
    * Same as the form above but with extra first; the boolean only tells the overloads apart.
    */
   public TaggedDispatcher(Object extra, Object payload, int tag, boolean unused) {
      this.tag = tag;
      this.extra = extra;
      this.payload = payload;
   }

   /**
    * Tag 2, the shape unregisterListener expects.
    */
   public TaggedDispatcher(ReportDispatcher dispatcher, ListenerKey key) {
      this.tag = 2;
      this.payload = key;
      this.extra = dispatcher;
   }

   /**
    * Tag 1: keeps the name in extra and the builder in payload.
    */
   public TaggedDispatcher(String name, Api.AbstractClientBuilder holder, Api.ClientKey options) {
      this.tag = 1;
      this.extra = name;
      this.payload = holder;
   }

   /**
    * Tag 8, report forwarding: reportData must be non-null, while the sink in extra may be null
    * and is then skipped.
    */
   public TaggedDispatcher(ReportData reportData, ReportSink sink) {
      this.tag = 8;
      Intrinsics.checkNotNullParameter(reportData, "reportData");
      this.payload = reportData;
      this.extra = sink;
   }

   /**
    * Tag 22: installing a PlatformBridge on the relay is a side effect that replaces any handler
    * it held before.
    */
   public TaggedDispatcher(PlatformChannel channel, MethodCallRelay messenger) {
      this.tag = 22;
      this.payload = channel;
      this.extra = messenger;
      messenger.handler = new PlatformBridge(6, this);
   }

   /**
    * Fills the role objects from the tag alone. Tag 5 serves getOrLoadIndex, tag 11 the two
    * registries, and tag 21 gets one map with extra null. Any other tag, including 0 from
    * getInstance, gets two empty queues.
    */
   public TaggedDispatcher(int tag) {
      this.tag = tag;
      switch (tag) {
         case 5: {
            GoogleApiAvailabilityLight loader = GoogleApiAvailabilityLight.getInstance();
            this.payload = new SparseIntArray();
            this.extra = loader;
            return;
         }
         case 11:
            this.payload = new HashMap();
            this.extra = new HashMap();
            return;
         case 21:
            this.payload = new HashMap();
            return;
         default:
            this.payload = new ConcurrentLinkedQueue();
            this.extra = new ConcurrentLinkedQueue();
            return;
      }
   }

   /**
    * Tag 7, the shape onKeyEvent expects; each instance gets its own KeyMapper.
    */
   public TaggedDispatcher(ChannelEmitter emitter) {
      this.tag = 7;
      this.extra = new KeyMapper();
      this.payload = emitter;
   }

   /**
    * Tag 14, the shape onMethodCall expects; payload starts as an empty map, so a query before any
    * state read returns an empty result.
    */
   public TaggedDispatcher(MethodCallRelay messenger) {
      this.tag = 14;
      this.extra = messenger;
      this.payload = new HashMap();
   }

   /**
    * Tag 29: the registrar must be non-null, and extra is a fresh map.
    */
   public TaggedDispatcher(ApiRegistrar registrar) {
      this.tag = 29;
      Intrinsics.checkNotNull(registrar, "pigeonRegistrar");
      this.payload = registrar;
      this.extra = new HashMap();
   }

   /**
    * Tag 15: sets up a method channel on the executor with the standard codec and hands it the
    * relay as handler; payload is set before setHandler.
    */
   public TaggedDispatcher(DartExecutor binding) {
      this.tag = 15;
      MethodCallRelay messenger = new MethodCallRelay(20, this);
      FormatBuilder builder = new FormatBuilder(binding, "flutter/platform_views_2", StandardMethodCodec.INSTANCE, null, 14);
      this.payload = builder;
      builder.setHandler(messenger);
   }

   /**
    * Tag 26: an empty map with initial capacity 10 plus the config.
    */
   public TaggedDispatcher(ReportConfig config) {
      this.tag = 26;
      this.payload = new HashMap(10);
      this.extra = config;
   }

   /**
    * Tag 25, the binary reader. ByteBuffer.wrap shares the caller's array rather than copying it.
    * Reads start big-endian, so multi-byte values come high byte first, and strings decode as GBK.
    */
   public TaggedDispatcher(byte[] data) {
      this.tag = 25;
      this.extra = "GBK";
      this.payload = ByteBuffer.wrap(data);
   }

   /**
    * Tag 11: copies both maps from the pair, so registrations made here do not change the pair's
    * maps.
    */
   public TaggedDispatcher(MapPair pair) {
      this.tag = 11;
      this.payload = new HashMap(pair.constructors);
      this.extra = new HashMap(pair.wrappers);
   }

   /**
    * Tag 4: extra holds the glyph checker used by hasGlyphs, and timeUtil is not kept.
    */
   public TaggedDispatcher(FormatBuilder builder, TimeUtil timeUtil, EmojiCompat.GlyphChecker helper) {
      this.tag = 4;
      this.payload = builder;
      this.extra = helper;
   }

   /**
    * Tag 17, the shape updateWifiLock expects; extra stays null until the first enable creates the
    * lock.
    */
   public TaggedDispatcher(Context context) {
      this.tag = 17;
      this.payload = context;
   }

   public TaggedDispatcher(EditText editText) {
      this.tag = 6;
      this.payload = editText;
      // The watcher is attached to the EditText before the editable factory is set.
      EditTextWatcher watcher = new EditTextWatcher(editText);
      this.extra = watcher;
      editText.addTextChangedListener(watcher);
      // Double-checked creation of the shared factory under its lock, so every EditText set up
      // here gets the same instance.
      if (ChangeWatcherFactory.instance == null) {
         Object lock = ChangeWatcherFactory.lock;
         synchronized (lock) {
            if (ChangeWatcherFactory.instance == null) {
               ChangeWatcherFactory factory = new ChangeWatcherFactory();
               try {
                  ChangeWatcherFactory.changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                        ChangeWatcherFactory.class.getClassLoader());
               } catch (Throwable e) {
                  // the class may be missing on this platform; leave it unset
               }
               ChangeWatcherFactory.instance = factory;
            }
         }
      }
      // Editables created for this EditText from now on come from the shared factory.
      editText.setEditableFactory(ChangeWatcherFactory.instance);
   }

   /**
    * Tag 20: payload wraps data through Buffers, and extra keeps the offsets.
    */
   public TaggedDispatcher(ByteData data, int[] offsets) {
      this.tag = 20;
      this.payload = Buffers.wrap(data);
      this.extra = offsets;
   }
}
