/*
 * Bundles many unrelated roles into one class whose two untyped slots, `first` and `second`, are
 * filled by the constructor chosen for one role and tagged by `kind`. The roles are keyset
 * handling, report upload over HTTP, linkage caching for crash and ANR events, config caches,
 * launch spans, camera and lock bookkeeping, message-channel dispatch, and decoding and encoding
 * callbacks. Each method casts the slots to the types its role expects, so it only works on an
 * instance built by the matching constructor and otherwise fails with a ClassCastException at the
 * cast. Uploads go through upload, which picks uploadJson or uploadFile; both check prior delivery
 * and network, add linkages through the shared kind-0 instance from getInstance, set encryption
 * headers and report the outcome as ReportResult codes. Keyset data enters through fromKeyset into
 * a kind-3 instance and leaves through toKeyset and getPrimitive.
 */
package app.monitor

import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.media.MediaCodec
import android.os.Parcel
import android.os.Process
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.v4.media.session.b_2
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.MotionEvent
import app.camera.CameraSource
import app.camera.ValueSource
import app.camera.audio.AudioProfile
import app.camera.audio.AudioResolver
import app.camera.audio.AudioSpec
import app.camera.error.CameraAccessError
import app.camera.error.CameraInitException
import app.channel.HandlerAdapter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.BinaryMessenger.BinaryReply
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.StandardMethodCodec
import app.common.Builders
import app.common.StateHolder
import app.common.collect.ListCopies
import app.common.collect.ValueSequence
import com.google.common.util.concurrent.FutureCallback
import app.flow.internal.AbortException
import app.flow.ops.StopCollector
import app.flow.ops.StopCondition
import app.gms.CallbackBinder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.ApiException
import app.gms.binder.BaseProxy
import app.gms.location.LocationClient
import app.gms.location.LocationService
import app.gms.task.ResultForwarder
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.internal.Preconditions
import com.bumptech.glide.load.Options
import app.imaging.decode.BufferedImageStream
import com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks
import app.imaging.decode.DrawableResource
import app.imaging.header.HeaderListener
import app.imaging.load.SourceLoader
import app.imaging.lock.LockPool
import app.imaging.lock.WriteLock
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import app.input.MotionKey
import com.google.crypto.tink.KeyStatus
import app.keys.KeyEntry
import app.keys.KeysetInfoUtil
import com.google.crypto.tink.Key
import com.google.crypto.tink.config.GlobalTinkFlags
import com.google.crypto.tink.internal.TinkBugException
import com.google.crypto.tink.internal.LegacyProtoKey
import com.google.crypto.tink.ProtoKeySerialization
import com.google.crypto.tink.internal.MutableSerializationRegistry
import com.google.crypto.tink.InsecureSecretKeyAccess
import app.keys.internal.PrimitiveWrapper
import app.keys.internal.WrapperMap
import app.keys.internal.WrapperRegistry
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.Keyset
import app.keys.wrap.WrapperContext
import app.media.EncodeRequest
import app.media.EncoderCallbacks
import androidx.media3.extractor.metadata.emsg.EventMessage
import app.dispatch2.TaggedDispatcher
import app.monitor.log.LogLevel
import app.monitor.log.MonitorLog
import app.monitor.net.NetworkState
import events.TrackerListener
import app.crash.CrashDiagnosticUtil
import app.monitor.upload.FileUploader
import app.monitor.upload.JsonUploader
import app.monitor.upload.UploadConfig
import app.report.model.ReportData
import app.monitor.upload.UploadCrypto
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.location.zzb
import org.json.JSONArray
import report.ReportSink
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.MalformedURLException
import java.net.Proxy
import java.net.URL
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.PriorityQueue
import java.util.Random
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implements many callback interfaces at once; only the ones matching this instance's kind are
 * meaningful, since each override casts the slots to its own types.
 */
class ReportDispatcher : Flow<Any?>, DataFetcher.DataCallback<Any?>, DecodeCallbacks, BinaryMessageHandler, RemoteCall<Any, Any>, ProcessSampler, TrackerListener, ValueSource, FutureCallback<Any?> {
    /**
     * Fixed at construction; it selects which role the slots hold and, in toString, whether the
     * keyset view is printed.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped slot whose meaning depends on kind: for example the entry list for kind 3, the
     * plugin config cache for kind 25, or the lock object for kind 1.
     */
    @JvmField
    var first: Any? = null
    /**
     * Second untyped slot. Among this class's methods, only post reassigns a slot after
     * construction, storing response headers here after a 200 reply.
     */
    @JvmField
    var second: Any? = null

    /**
     * Stores the arguments in their slots as given; the caller picks the kind.
     */
    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Swaps the order: the first argument goes into `second` and the second into `first`, so
     * callers pass values in the reverse of slot order.
     */
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = second
        this.second = first
    }

    /**
     * Kind 26 wraps a tracker: onState and onData forward to the tracker in `first`, and the host
     * is kept in `second`.
     */
    constructor(host: TrackerHost, tracker: CompositeTracker, unusedA: Int, unusedB: Int) {
        this.kind = 26
        this.first = tracker
        this.second = host
    }

    /**
     * Kind 27 keeps launch spans for the given name; a copy-on-write list lets findSpan iterate
     * without locking while spans are appended.
     */
    constructor(name: String) {
        this.kind = 27
        this.second = name
        this.first = CopyOnWriteArrayList<LaunchSpan>()
    }

    /**
     * Kind 18 keeps the registry in `first` and a fresh empty map in `second`.
     */
    constructor(registry: Registry) {
        this.kind = 18
        this.first = registry
        this.second = HashMap<Any?, Any?>()
    }

    /**
     * Builds per-kind default state; any kind not listed, including 0 used by getInstance, takes
     * the else branch and becomes the linkage collector.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 1 is the camera repository: `first` is a plain lock object that getCameras and
            // initCameras synchronize on, and `second` maps camera id to camera in insertion
            // order.
            1 -> {
                this.first = Any()
                this.second = LinkedHashMap<String, Any?>()
                HashSet<Any?>()
            }
            2 -> {
                // Kind 2 holds two synchronized weak-key maps read by notifyListeners; weak keys
                // let entries disappear once their keys are no longer strongly reachable
                // elsewhere.
                this.first = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                this.second = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
            6 -> {
                // Kind 6 pairs a buffer with an initial capacity of 512 bytes with a data stream
                // writing into it, the state that encode resets and reuses on every call.
                val byteArrayOutputStream = ByteArrayOutputStream(512)
                this.first = byteArrayOutputStream
                this.second = DataOutputStream(byteArrayOutputStream)
            }
            7 -> {
                // Kind 7 backs release: `second` maps a key to its lock entry and `first` is the
                // pool that removed entries are returned to.
                this.second = HashMap<Any?, Any?>()
                this.first = LockPool(0)
            }
            8 -> {
                // Kind 8 backs popMotionEvent: events keyed by id plus a min-heap of the same ids,
                // so the smallest pending id is always at the head.
                this.first = LongSparseArray<MotionEvent>()
                this.second = PriorityQueue<Long>()
            }
            22 -> {
                // Kind 22 starts with an empty atomic reference and a state holder built with 0.
                this.first = AtomicReference<Any>()
                this.second = StateHolder(0)
            }
            // Kind 24 leaves both slots null.
            24 -> {
            }
            25 -> {
                // Kind 25 is the config cache: plugin configs in `first` (initial capacity 10) and
                // monitor configs in `second` (capacity 3). Both maps are concurrent, so getConfig
                // and getPluginConfig may run on any thread.
                this.first = ConcurrentHashMap<String?, PluginConfig?>(10)
                this.second = ConcurrentHashMap<String?, MonitorConfig?>(3)
            }
            else -> {
                // Default role: `first` is the source that appends linkage data, and `second` maps
                // an event key to the attribute names to link, which collectLinkages looks up with
                // CrashUtil.buildTypeKey(obj, ".").
                this.first = LinkageSource(0.toByte(), 23)
                val map = HashMap<String, ArrayList<String>>()
                this.second = map

                val list1 = ArrayList<String>().apply {
                    add("looper.looper_stack")
                }
                // An event keyed "anr.basic_info" links only the looper stack attribute.
                map["anr.basic_info"] = list1

                val list2 = ArrayList<String>().apply {
                    add("looper.looper_stack")
                    add("memory.activity_leak")
                    add("memory.fd_leak")
                    add("memory.big_bitmap")
                    add("memory.fd_leak_ceil")
                    add("memory.native_memory")
                    add("memory.java_memory_ceiling_hprof")
                }
                // An event keyed "crash.basic_info" links the looper stack plus six memory
                // attributes.
                map["crash.basic_info"] = list2
            }
        }
    }

    /**
     * Creates a method channel on the messenger for the given kind and registers a HandlerAdapter
     * bound to this instance as its handler, so incoming calls on that channel reach this object.
     * Only the channel name, codec and adapter number differ per kind.
     */
    constructor(messenger: BinaryMessenger, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 16 uses the platform views channel with the standard binary codec.
            16 -> {
                val handler = HandlerAdapter(19, this)
                this.first = MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE).apply {
                    setMethodCallHandler(handler)
                }
            }
            // Kind 17 uses the text input channel with the JSON codec; any other kind falls
            // through to the localization channel, which also uses JSON.
            17 -> {
                val handler = HandlerAdapter(29, this)
                this.first = MethodChannel(messenger, "flutter/textinput", JSONMethodCodec.INSTANCE).apply {
                    setMethodCallHandler(handler)
                }
            }
            else -> {
                val handler = HandlerAdapter(15, this)
                this.first = MethodChannel(messenger, "flutter/localization", JSONMethodCodec.INSTANCE).apply {
                    setMethodCallHandler(handler)
                }
            }
        }
    }

    /**
     * Kind 10 keeps the keyset name in `second` and an open preferences editor in `first`; nothing
     * is written or committed here.
     */
    constructor(context: Context, keysetName: String?, prefFileName: String?) {
        this.kind = 10
        // A null name fails at once with IllegalArgumentException, before any preferences are
        // touched.
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        this.second = keysetName
        this.first = run {
            // The application context is used so the stored editor does not depend on the lifetime
            // of the passed context.
            val appContext = context.applicationContext
            // Without a file name the app's default shared preferences are used; otherwise the
            // named file is opened in private mode.
            if (prefFileName == null) {
                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            } else {
                appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit()
            }
        }
    }

    /**
     * Kind 23 keeps the crypto info and a pattern built with zero encrypted and zero skipped
     * blocks.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        this.kind = 23
        this.first = cryptoInfo
        this.second = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    /**
     * Kind 20 stores a copy of the sequence made by ListCopies, and the int array itself rather
     * than a copy.
     */
    constructor(sequence: ValueSequence, values: IntArray) {
        this.kind = 20
        this.first = ListCopies.copyOf(sequence)
        this.second = values
    }

    /**
     * Kind 3 is a keyset handle: `first` is the entry list and `second` the annotations map.
     * Validation runs only while the parsing-validation flag is set; it then rejects duplicate key
     * ids and keysets with no primary entry. With the flag off, the list is accepted as given.
     */
    @Throws(GeneralSecurityException::class)
    constructor(entries: List<KeyEntry>, annotations: HashMap<*, *>) {
        this.kind = 3
        this.first = entries
        this.second = annotations
        if (GlobalTinkFlags.validateKeysetsOnParsing.value) {
            val iDs = HashSet<Int>()
            var containsPrimary = false
            for (key in entries) {
                // Example: ids 5, 7, 5 pass the first two entries and throw on the third, since 5
                // is already in iDs.
                if (iDs.contains(key.id)) {
                    throw GeneralSecurityException(
                        "KeyID " + key.id + " is duplicated in the keyset, and " +
                                "Tink is configured to reject such keysets with the flag " +
                                "validateKeysetsOnParsing."
                    )
                }
                iDs.add(key.id)
                if (key.isPrimary) {
                    containsPrimary = true
                }
            }
            // Checked after the loop, so an empty list also fails here when validation is on.
            if (!containsPrimary) {
                throw GeneralSecurityException(
                    "Primary key id not found in keyset, and Tink is configured to reject " +
                            "such keysets with the flag validateKeysetsOnParsing."
                )
            }
        }
    }


    /**
     * Wraps the downstream collector in a StopCollector driven by the stop condition in `second`,
     * then lets the source in `first` emit into it. The stopper ends collection by throwing an
     * AbortException that carries itself as owner, which the catch below matches by identity.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val source = first as Flow<Any?>
        val stopper = StopCollector(second as StopCondition, collector)
        try {
            source.collect(stopper)
        } catch (e: AbortException) {
            // only an abort raised by this collector ends the flow quietly
            if (e.owner !== stopper) {
                throw e
            }
        }
    }

    /**
     * Returns the entry only if the index is in range, its status passes isEnabledStatus and it
     * parsed successfully; each failure throws a distinct exception. Example: with 3 entries,
     * index 3 throws IndexOutOfBoundsException before any status check.
     */
    fun getEntry(index: Int): KeyEntry {
        val entries = first as List<KeyEntry>
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("Invalid index $index for keyset of size ${entries.size}")
        }
        val entry = entries[index]
        if (!isEnabledStatus(entry.status)) {
            throw IllegalStateException("Keyset-Entry at position $index has wrong status")
        }
        if (entry.parsingFailed) {
            throw IllegalStateException("Keyset-Entry at position $index didn't parse correctly")
        }
        return entries[index]
    }

    /**
     * Copies the camera values into a new ordered set while holding the repository lock, so
     * callers can iterate the result without the lock and without seeing later changes from
     * initCameras.
     */
    fun getCameras(): LinkedHashSet<Any?> {
        synchronized(first!!) {
            return LinkedHashSet<Any?>((second as LinkedHashMap<*, *>).values)
        }
    }

    /**
     * Only upload type 1 gets a URL; any other type yields an empty string. Example: with `second`
     * equal to "p1", the result is the base URL followed by "/v1/p1/upload-file".
     */
    fun getFileUploadUrl(uploadType: Int): String {
        val url = if (uploadType == 1) ServerUrls.defaultUrl + "/v1/" + second as String + "/upload-file" else ""
        return url
    }

    /**
     * Converts every entry, in list order, into a proto key via toProtoKey and marks the primary
     * by id. getPrimitive relies on this order when it matches proto key i to entry i. If several
     * entries are primary, the last one's id ends up as the primary key id. Security errors are
     * rethrown as KeysetException.
     */
    fun toKeyset(): Keyset {
        try {
            val builder = Keyset.newBuilder()
            for (entry in first as List<KeyEntry>) {
                val key = entry.getKey()
                val id = entry.id
                val protoKey = toProtoKey(key, entry.status, id)
                builder.addKey(protoKey)
                if (entry.isPrimary) {
                    builder.setPrimaryKeyId(id)
                }
            }
            return builder.build()
        } catch (e: GeneralSecurityException) {
            throw TinkBugException(e)
        }
    }

    /**
     * Cache-aside lookup: an empty or null name returns null at once, and a miss loads through
     * ConfigLoader and stores only non-null results. A name with no config is therefore reloaded
     * on every call and logged each time.
     */
    fun getPluginConfig(name: String?): PluginConfig? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        val cache = first as ConcurrentHashMap<String?, PluginConfig?>
        var config = cache[name]
        if (config == null) {
            config = ConfigLoader.instance.loadPluginConfig(name)
            if (config != null) {
                cache[name] = config
            }
        }
        if (config == null) {
            MonitorLog.logger.debug("RMonitor_config", "getPluginConfig, $name with null config")
        }
        return config
    }

    /**
     * Returns the first entry flagged primary; that entry must have ENABLED key status or an
     * IllegalStateException is thrown, and a keyset with no primary also throws.
     */
    fun getPrimary(): KeyEntry {
        val entries = first as List<KeyEntry?>
        for (entry in entries) {
            if (entry != null && entry.isPrimary) {
                if (entry.keyStatus != KeyStatus.ENABLED) {
                    throw IllegalStateException("Keyset has primary which isn't enabled")
                }
                return entry
            }
        }
        throw IllegalStateException("Keyset has no valid primary")
    }

    /**
     * Validates the keyset proto before wrapping. Non-ENABLED keys are skipped; each enabled key
     * needs key data and a known prefix, and at most one enabled key may carry the primary id. The
     * keyset needs at least one enabled key, plus an enabled primary unless every enabled key is
     * asymmetric public, so a public-only keyset passes without one. Every entry must then have
     * parsed and have an accepted status, and finally the wrapper registered for primitiveClass
     * wraps this handle.
     */
    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitiveClass: Class<*>): Any? {
        val keyset = toKeyset()
        val id = keyset.primaryKeyId
        var containsEnabledKey = false
        var primaryIsEnabled = false
        var containsPublicKeyOnly = true
        for (key in keyset.keyList) {
            if (key.status != KeyStatusType.ENABLED) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException("key %d has no key data".format(key.keyId))
            }
            if (key.outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException("key %d has unknown prefix".format(key.keyId))
            }
            if (key.status == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException("key %d has unknown status".format(key.keyId))
            }
            // Example: two enabled keys that both carry the primary id throw here on the second
            // one.
            if (key.keyId == id) {
                if (primaryIsEnabled) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                primaryIsEnabled = true
            }
            if (key.keyData.keyMaterialType != KeyData.KeyMaterialType.ASYMMETRIC_PUBLIC) {
                containsPublicKeyOnly = false
            }
            containsEnabledKey = true
        }
        if (!containsEnabledKey) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        if (!primaryIsEnabled && !containsPublicKeyOnly) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        // Relies on toKeyset keeping entry order, so keyset.getKey(i) is the proto of entry i and its
        // type URL names the failing key.
        for (i in (first as List<KeyEntry>).indices) {
            val entry = (first as List<KeyEntry>)[i]
            if (!entry.parsingFailed) {
                if (isEnabledStatus(entry.status)) {
                    continue
                }
            }
            val key = keyset.getKey(i)
            throw GeneralSecurityException("Key parsing of key with index $i and type_url ${key.keyData.typeUrl} failed, unable to get primitive")
        }
        // Reads the current wrapper map once and uses that snapshot for both the lookup and the
        // wrap context.
        val wrapperMap = WrapperRegistry.instance.ref.get() as WrapperMap
        val wrappers = wrapperMap.wrappers
        if (!wrappers.containsKey(primitiveClass)) {
            throw GeneralSecurityException("No wrapper found for $primitiveClass")
        }
        val wrapper = wrappers[primitiveClass] as PrimitiveWrapper
        return wrapper.wrap(this, WrapperContext(wrapperMap, 3, wrapper))
    }

    /**
     * Fills the camera map under the same lock that getCameras uses. Ids go through a
     * LinkedHashSet, so a duplicate id is fetched only once and order is kept. An access error
     * mid-loop is rethrown as CameraInitException, and cameras stored before it stay in the map.
     */
    @Throws(CameraInitException::class)
    fun initCameras(source: CameraSource) {
        synchronized(first!!) {
            try {
                val keys = LinkedHashSet(source.cameraIds)
                for (key in keys) {
                    b_2.e("CameraRepository")
                    (second as LinkedHashMap<String, Any?>)[key] = source.getCamera(key)
                }
            } catch (e: CameraAccessError) {
                throw CameraInitException(e)
            }
        }
    }

    /**
     * Adds linkage data to a report and remembers crash and ANR events per process. Only events
     * whose key appears in the attribute map built by the default constructor are handled; a null
     * object or an unlisted key returns without changes.
     */
    fun collectLinkages(obj: JSONObject?) {
        if (obj == null) return
        val exceptionId = CrashUtil.buildTypeKey(obj, ".")
        val linkAttrs = (second as HashMap<String, ArrayList<String>>)[exceptionId]
        if (linkAttrs != null && linkAttrs.isNotEmpty()) {
            // The start time is read only in debug mode, where the cost log below needs it.
            val beginTime = if (MonitorLog.debugEnabled) SystemClock.elapsedRealtime() else 0L
            val attributes = obj.optJSONObject("Attributes")
            val linkages = attributes?.optJSONArray("linkages")
            // Linkages are appended only when Attributes has no linkages array yet, so a report
            // that already carries them is not filled twice. Any failure while appending is
            // swallowed, so the upload goes on.
            if (linkages == null) {
                try {
                    (first as LinkageSource).appendLinkages(obj, linkAttrs)
                } catch (e: Throwable) {
                }
            }
            val eventData = ExceptionEvent.fromJson(obj)
            // Only crash and ANR events are cached; the stored record is what getLinkageData later
            // returns for the same process name.
            if (eventData != null && ("crash" == eventData.baseType || "anr" == eventData.baseType)) {
                var processName = if (obj.has("process_name")) obj.optString("process_name") else ""
                // Falls back to the current process name when the report lacks one or has it
                // empty.
                if (TextUtils.isEmpty(processName)) {
                    CrashUtil.getContext()
                    processName = CrashDiagnosticUtil.getCurrentProcessName()
                }
                saveLinkageData(eventData, processName)
            }
            // Debug-only log of the event key, client id, whether the event came from the current
            // launch, the elapsed time and the resulting linkages. Errors here are ignored, so
            // logging never affects collection.
            if (MonitorLog.debugEnabled) {
                try {
                    val exceptionId = CrashUtil.buildTypeKey(obj, ".")
                    val cost = SystemClock.elapsedRealtime() - beginTime
                    val launchId = obj.optString("process_launch_id")
                    val current = LaunchInfo.processLaunchId
                    val clientId = obj.optString("client_identify")
                    val isFromCurrent = TextUtils.equals(launchId, current)
                    MonitorLog.logger.debug(
                        "RMonitor_link", "try collect link data for $exceptionId[$clientId]"
                                + (if (isFromCurrent) " from current launch" else " from last launch")
                                + " cost $cost ms"
                    )
                    val currentAttributes = obj.optJSONObject("Attributes")
                    val currentLinkages: JSONArray? = currentAttributes?.optJSONArray("linkages")
                    MonitorLog.logger.debug("RMonitor_link", if (currentLinkages == null) "linkages is null" else "linkages is ${currentLinkages.toString()}")
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Returns and removes the event for key.id, first discarding every stored event with a smaller
     * id; because the heap keeps ids in order, older entries always sit at its head. Example:
     * stored ids 3, 5 and 8 with a request for 5 drop 3, consume 5 and return its event, leaving
     * 8. If the id was never stored, older entries are still dropped and null is returned.
     */
    fun popMotionEvent(key: MotionKey): MotionEvent? {
        val events = first as LongSparseArray<MotionEvent>
        val timestamps = second as PriorityQueue<Long>
        // drop events older than the requested one
        while (!timestamps.isEmpty() && timestamps.peek() < key.id) {
            events.remove(timestamps.poll())
        }
        if (!timestamps.isEmpty() && timestamps.peek() == key.id) {
            timestamps.poll()
        }
        val event = events.get(key.id)
        events.remove(key.id)
        return event
    }

    /**
     * Reference-counted release of a per-key write lock. Under this object's monitor the entry's
     * thread count drops by one; at zero the entry leaves the map and goes back to the pool. The
     * actual unlock runs after the monitor is left, so other threads can look up locks while this
     * one unlocks.
     */
    fun release(safeKey: String) {
        var lock: WriteLock? = null
        synchronized(this) {
            val entry = (second as HashMap<String, WriteLock?>).get(safeKey)
            com.bumptech.glide.util.Preconditions.checkNotNull(entry, "Argument must not be null")
            lock = entry
            val count = entry!!.interestedThreads
            // A count already below 1 means release was called more often than the lock was taken;
            // this throws before anything changes.
            if (count < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: ${entry.interestedThreads}"
                )
            }
            entry.interestedThreads = count - 1
            // Example: a count of 2 becomes 1 and the entry stays mapped; a count of 1 becomes 0
            // and the entry is removed.
            if (entry.interestedThreads == 0) {
                val removed = (second as HashMap<String, WriteLock?>).remove(safeKey)
                // The removed value must be the same entry that was decremented, which keeps the
                // map and the counts consistent.
                if (removed != entry) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $entry, but actually removed: $removed, safeKey: $safeKey"
                    )
                }
                val pool = first as LockPool
                synchronized(pool.pool) {
                    // The pool keeps at most 10 spare entries; entries removed beyond that are
                    // left to the garbage collector.
                    if (pool.pool.size < 10) {
                        pool.pool.offer(removed)
                    }
                }
            }
        }
        lock!!.lock.unlock()
    }

    /**
     * Chooses the transport by the report's file path: an empty path sends the JSON body to the
     * upload-json endpoint, and any other path goes to the upload-file endpoint. Both URLs get the
     * timestamp and nonce query from buildQueryString, and the JSON URL is empty unless the upload
     * type is 1, as in getFileUploadUrl.
     */
    @Throws(MalformedURLException::class, JSONException::class)
    fun upload(report: ReportData, listener: ReportSink?) {
        val filePath = report.getFilePath()
        if (filePath.isEmpty()) {
            val url = if (report.uploadType == 1) ServerUrls.defaultUrl + "/v1/" + second as String + "/upload-json" else ""
            val baseUrl = Builders.start(url)
            val query = buildQueryString(report)
            baseUrl.append(query)
            uploadJson(report, baseUrl.toString(), listener)
            return
        } else {
            val fileUrl = getFileUploadUrl(report.uploadType)
            val urlBuilder = Builders.start(fileUrl)
            val query = buildQueryString(report)
            urlBuilder.append(query)
            uploadFile(report, urlBuilder.toString(), listener)
        }
    }

    /**
     * Copies both maps while holding each map's own lock, then works on the copies, so no callback
     * runs while a map is locked and concurrent changes cannot break iteration. An entry is acted
     * on when force is set or its Boolean value is true.
     */
    fun notifyListeners(force: Boolean, status: Status) {
        val pending = first as Map<*, *>
        val pendingCopy = synchronized(pending) { HashMap<Any?, Any?>(pending) }
        val tasks = second as Map<*, *>
        val taskCopy = synchronized(tasks) { HashMap<Any?, Any?>(tasks) }

        for (entry in pendingCopy.entries) {
            if (force || entry.value as Boolean) {
                // Each selected key of the first map is a pending result, failed with the status
                // unless it is already ready.
                (entry.key as BasePendingResult<*>).forceFailureUnlessReady(status)
            }
        }
        // Each selected key of the second map is a task source, which is failed with an ApiError
        // carrying the given status.
        for (entry in taskCopy.entries) {
            if (!force && !(entry.value as Boolean)) {
                continue
            }
            (entry.key as TaskCompletionSource<*>).setException(ApiException(status))
        }
    }

    /**
     * Forwards the state code to the tracker in `first`, or does nothing when it is null.
     */
    override fun onSample(code: Int) {
        val listener = first as CompositeTracker?
        listener?.onSample(code)
    }

    /**
     * If the stream recorded an exception while the bitmap was decoded, the bitmap goes back to
     * the pool before the error is rethrown, so a failed decode does not keep its bitmap. Without
     * a recorded error nothing happens.
     */
    @Throws(IOException::class)
    override fun onDecodeComplete(pool: BitmapPool, bitmap: Bitmap) {
        val stream = second as ExceptionPassthroughInputStream
        val error = stream.exception
        if (error != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw error
        }
    }

    /**
     * Reports a fetch failure only if the loader's current load data is still this entry; a late
     * callback from a superseded load finds a different object and is dropped.
     */
    override fun onLoadFailed(e1: Exception) {
        val loader = second as SourceLoader
        val entry = first as ModelLoader.LoadData<*>
        val current = loader.loadData
        if (current != null && current === entry) {
            val fetcher = entry.fetcher
            loader.callback.onFetchFailed(
                loader.originalKey, e1,
                fetcher,
                fetcher.dataSource
            )
        }
    }

    /**
     * Decodes the incoming buffer with the codec held by the channel in `second` and passes the
     * call to the handler in `first`, with a ReportResult bound to this instance and the reply. A
     * RuntimeException during decoding or handling is answered with a null reply, so the sender
     * still receives a response.
     */
    override fun onMessage(buffer: ByteBuffer?, reply: BinaryReply) {
        val channel = second as MultiValue
        try {
            val message = (channel.third as MethodCodec).decodeMethodCall(buffer)
            (first as MethodCallHandler).onMethodCall(
                message,
                TaggedDispatcher(
                    this,
                    reply,
                    18,
                    false
                )
            )
        } catch (e: RuntimeException) {
            reply.reply(null)
        }
    }

    /**
     * Forwards the data event to the tracker in `first`, or does nothing when it is null.
     */
    override fun onUpdate(code: Int, data: DumpData) {
        val listener = first as CompositeTracker?
        listener?.onUpdate(code, data)
    }

    /**
     * Sets the stream's mark limit to its current buffer length while holding the stream's lock.
     */
    override fun onObtainBounds() {
        val stream = first as BufferedImageStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Uses the same staleness check as c: only the loader's current entry may deliver data.
     * Non-null data whose source passes the cache policy is kept on the loader, and the work is
     * rescheduled with 2. Otherwise, including for null data, the result goes straight to
     * onFetchReady with the entry's source key and the loader's original key.
     */
    override fun onDataReady(e1: Any?) {
        val loader = second as SourceLoader
        val entry = first as ModelLoader.LoadData<*>
        val current = loader.loadData
        if (current != null && current === entry) {
            val policy = loader.helper.cachePolicy
            if (e1 != null && policy.isCacheable(entry.fetcher.dataSource)) {
                loader.dataToCache = e1
                loader.callback.reschedule(2)
                return
            }
            val fetcher = entry.fetcher
            loader.callback.onFetchReady(
                entry.sourceKey,
                e1,
                fetcher,
                fetcher.dataSource,
                loader.originalKey
            )
        }
    }

    /**
     * Resolves audio settings from the spec in `first` and the profile in `second`. Source and
     * format come from the spec, and the channel count comes from the spec unless it is -1. The
     * sample rate is taken from the spec's range given the chosen channel count, the format and
     * the profile's rate. Example: spec channels -1 with profile channels 2 uses 2, while spec
     * channels 1 uses 1.
     */
    override fun get(): Any? {
        val spec = first as AudioSpec
        val audioSource = AudioResolver.resolveSource(spec)
        val audioFormat = AudioResolver.resolveFormat(spec)
        val profile = second as AudioProfile
        var channelCount = profile.channels
        val specChannelCount = spec.channelCount
        if (specChannelCount == -1) {
            b_2.e("AudioSrcAdPrflRslvr")
        } else {
            b_2.e("AudioSrcAdPrflRslvr")
            channelCount = specChannelCount
        }
        val sampleRate = AudioResolver.resolveSampleRate(spec.sampleRateRange, channelCount, audioFormat, profile.sampleRate)
        b_2.e("AudioSrcAdPrflRslvr")
        // Every builder field starts at -1 and is then overwritten with a resolved value before
        // build is called.
        val u = MultiValue(15, false)
        u.first = -1
        u.second = -1
        u.third = -1
        u.fourth = -1
        u.first = audioSource
        u.fourth = audioFormat
        u.third = channelCount
        u.second = sampleRate
        return u.build()
    }

    /**
     * Sends a POST of the body to url and returns the response bytes on HTTP 200, otherwise null,
     * adding bytes sent and received to traffic. A null url returns null at once, and a null body
     * counts as 0 bytes sent.
     */
    fun post(url: String?, body: ByteArray?, traffic: TrafficCounter, headers: HashMap<*, *>): ByteArray? {
        if (url == null) {
            RLog.error("Failed for no URL.")
            return null
        }
        val size: Long = if (body == null) 0L else body.size.toLong()
        RLog.info("request: %s, send: %d (pid=%d | tid=%d)", url, size, Process.myPid(), Process.myTid())
        var destUrl: String? = url
        var tries = 0
        var redirects = 0
        var redirected = false
        while (tries <= 0 && redirects <= 0) {
            if (redirected) {
                redirected = false
            } else if (++tries > 1) {
                RLog.info("try time: " + tries)
                SystemClock.sleep(Random(System.currentTimeMillis()).nextInt(10000) + 10000L)
            }
            var attempt = tries
            // The APN name of the Context in `first` decides network availability; null means no
            // network, and no request is made.
            val apn: String? = NetworkUtil.getApnName(first as Context)
            if (apn == null) {
                RLog.warn("Failed to request for network not avail")
            } else {
                traffic.sentBytes += size
                var conn: HttpURLConnection?
                if (destUrl == null) {
                    RLog.error("destUrl is null.")
                    conn = null
                } else {
                    conn = try {
                        val target = URL(destUrl)
                        // A WAP APN routes the request through the HTTP proxy named by the
                        // http.proxyHost and http.proxyPort system properties.
                        val opened = if (apn.lowercase(Locale.US).contains("wap")) {
                            val proHost = System.getProperty("http.proxyHost")
                            val proPort = System.getProperty("http.proxyPort")
                            val proP = InetSocketAddress(proHost, Integer.parseInt(proPort))
                            val pro = Proxy(Proxy.Type.HTTP, proP)
                            target.openConnection(pro) as HttpURLConnection
                        } else {
                            target.openConnection() as HttpURLConnection
                        }
                        // Uses a 30 s connect timeout and a 10 s read timeout, with caching off
                        // and automatic redirects disabled, so the response handling below sees
                        // 3xx codes itself.
                        opened.connectTimeout = 30000
                        opened.readTimeout = 10000
                        opened.doOutput = true
                        opened.doInput = true
                        opened.requestMethod = "POST"
                        opened.useCaches = false
                        opened.instanceFollowRedirects = false
                        opened
                    } catch (t: Throwable) {
                        if (!RLog.logThrowable(LogLevel.WARN, t)) {
                            t.printStackTrace()
                        }
                        null
                    }
                    if (conn == null) {
                        RLog.error("Failed to get HttpURLConnection object.")
                    } else {
                        try {
                            conn.setRequestProperty("wup_version", "3.0")
                            if (headers.size > 0) {
                                for (entry in headers.entries) {
                                    conn.setRequestProperty(entry.key as String, entry.value as String)
                                }
                            }

                            conn.setRequestProperty("A37", apn)
                            conn.setRequestProperty("A38", apn)
                            val out = conn.outputStream

                            // With no body a single zero byte is written, so the request still has
                            // content.
                            if (body == null) {
                                out.write(0)
                            } else {
                                out.write(body)
                            }
                        } catch (t: Throwable) {
                            if (!RLog.logThrowable(LogLevel.WARN, t)) {
                                t.printStackTrace()
                            }

                            RLog.error("Failed to upload, please check your network.")
                            conn = null
                        }
                    }
                }

                // No connection means nothing was received, but traffic is still updated with 0.
                if (conn == null) {
                    RLog.info("Failed to execute post.")
                    traffic.receivedBytes += 0L
                } else {
                    try {
                        val responseCode = conn.responseCode
                        RLog.info("response code " + responseCode)
                        // On 200 the first value of each response header is stored in `second`,
                        // and the body is read and returned; if reading fails, 0 bytes are counted
                        // and null is returned.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            second = readHeaderFields(conn)
                            val response = readResponseBytes(conn)
                            traffic.receivedBytes += (if (response == null) 0 else response.size).toLong()
                            return response
                        }
                        // Codes 301, 302, 303 and 307 are handled by reading the Location header;
                        // a missing Location ends the call with null.
                        if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                            val location = conn.getHeaderField("Location")
                            if (location == null) {
                                RLog.error("Failed to redirect: %d" + responseCode)
                                return null
                            }
                            ++redirects
                            RLog.info("redirect code: %d ,to:%s", responseCode, location)
                            destUrl = location
                            redirected = true
                            attempt = 0
                        }
                        // redirects fall through and count the response body too
                        var length = conn.contentLength.toLong()
                        // A missing length is reported as -1, which is clamped to 0 before it is
                        // added to traffic.
                        if (length < 0L) {
                            length = 0L
                        }
                        traffic.receivedBytes += length
                    } catch (e: IOException) {
                        if (!RLog.logThrowable(LogLevel.WARN, e)) {
                            e.printStackTrace()
                        }
                    } finally {
                        // The connection is always disconnected, and an error while doing so is
                        // only reported.
                        try {
                            conn.disconnect()
                        } catch (t: Throwable) {
                            if (!RLog.logThrowable(LogLevel.WARN, t)) {
                                t.printStackTrace()
                            }
                        }
                    }
                }
            }
            tries = attempt
        }
        return null
    }

    /**
     * Looks in the monitor config cache first, loading and storing non-null results on a miss. If
     * the result is still null, the plugin config for the same name is returned instead, and that
     * result is not stored in the monitor cache. An empty or null name returns null.
     */
    fun getConfig(name: String?): BaseConfig? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        val cache = second as ConcurrentHashMap<String?, MonitorConfig?>
        var config: BaseConfig? = cache[name]
        if (config == null) {
            config = ConfigLoader.instance.loadConfig(name)
            if (config != null) {
                cache[name] = config
            }
        }
        if (config == null) {
            config = getPluginConfig(name)
        }
        if (config == null) {
            MonitorLog.logger.debug("RMonitor_config", "getConfig, $name with null config")
        }
        return config
    }

    /**
     * Sends a location request to the service. The parcel carries the interface token, then each
     * parcelable preceded by 1 as its non-null marker, then a binder callback that forwards the
     * outcome to the task source. The PendingIntent is checked before the parcel is built, so a
     * null intent fails without contacting the service.
     */
    override fun accept(client: Any, source: Any) {
        val gmsClient: BaseGmsClient<*> = client as LocationClient
        val taskSource = source as TaskCompletionSource<Any?>
        val forwarder = ResultForwarder(1, taskSource)
        val request = first as zzb
        val intent = second as PendingIntent
        Preconditions.checkNotNull(intent, "PendingIntent must be specified.")
        val callback = CallbackBinder(forwarder)
        val service: BaseProxy = gmsClient.service as LocationService
        val data = Parcel.obtain()
        data.writeInterfaceToken(service.descriptor)
        data.writeInt(1)
        request.writeToParcel(data, 0)
        data.writeInt(1)
        intent.writeToParcel(data, 0)
        data.writeStrongBinder(callback)
        service.transact(data, 70)
    }

    /**
     * Removes the finished request from the encoder's pending set.
     */
    override fun onSuccess(result: Any?) {
        (second as EncoderCallbacks).encoder.pending.remove(first as EncodeRequest?)
    }

    /**
     * A span start is skipped when its name is empty or a span with the same name was recorded
     * earlier, so each name is recorded at most once.
     */
    fun shouldSkipSpan(spanName: String?): Boolean {
        if (TextUtils.isEmpty(spanName)) {
            MonitorLog.logger.info("RMonitor_launch_Span", "spanStart, spanName is empty.")
            return true
        }
        if (findSpan(spanName) != null) {
            MonitorLog.logger.info("RMonitor_launch_Span", "spanStart, span[", spanName, "] has appended before.")
            return true
        }
        return false
    }

    /**
     * Linear search by name over the copy-on-write list; null entries are skipped, and an empty
     * name always finds nothing.
     */
    fun findSpan(spanName: String?): LaunchSpan? {
        if (TextUtils.isEmpty(spanName)) {
            return null
        }
        for (launchSpan in first as CopyOnWriteArrayList<LaunchSpan?>) {
            if (launchSpan != null && TextUtils.equals(launchSpan.name, spanName)) {
                return launchSpan
            }
        }
        return null
    }

    /**
     * Only reports that already have an Attributes object are changed, and existing process_name
     * and is64bit values are never overwritten. is64bit needs a context, taken from `first` or
     * else from CrashUtil, and is left out when neither yields one.
     */
    @Throws(JSONException::class)
    fun fillAttributes(report: ReportData) {
        if (report.params.has("Attributes")) {
            var context = first as Context?
            if (context == null) {
                context = CrashUtil.getContext()
            }
            val attrs = report.params.getJSONObject("Attributes")
            if (!attrs.has("process_name")) {
                attrs.put("process_name", CrashDiagnosticUtil.getCurrentProcessName())
            }
            if (!attrs.has("is64bit") && context != null) {
                attrs.put("is64bit", CrashDiagnosticUtil.is64BitRuntime(context))
            }
        }
    }

    /**
     * Kind 3 prints the keyset description built from toKeyset; every other kind uses the default
     * object text.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> KeysetInfoUtil.getInfo(this.toKeyset()).toString()
            else -> super.toString()
        }
    }

    /**
     * Logs the plugin configs in `first` as "dump for <reason>, {name:value, ...}", but only when
     * the logger level is at least 3. An error while iterating is logged, and the partial text is
     * still written with its closing brace.
     */
    fun dump(reason: String?) {
        if (MonitorLog.level.value < 3) {
            return
        }
        val sb = StringBuilder(300)
        sb.append("dump for ")
        sb.append(reason)
        sb.append(", {")
        try {
            val it = (this.first as ConcurrentHashMap<*, *>).entries.iterator()

            var idx = 0
            while (it.hasNext()) {
                val value = it.next().value as PluginConfig
                if (idx > 0) {
                    sb.append(", ")
                }
                sb.append(value.name)
                sb.append(":")
                sb.append(value.value)
                idx++

            }
        } catch (t: Throwable) {
            MonitorLog.logger.exception("RMonitor_config", t)
        }
        sb.append("}")
        MonitorLog.logger.info("RMonitor_config", sb.toString())
    }

    /**
     * Sends an SLA event to the ATTA endpoint as a batch of one, its fields as a JSON string.
     */
    fun report(event: SlaEvent) {
        MonitorUtils.reportBatch(arrayListOf(JSONObject().put("event_code", event.eventName).put("scene", event.scene.name)
            .put("event_time", event.timestamp).put("is_success", event.success).put("cost", event.cost)
            .put("label", event.label).put("extra", event.extra).toString()))
    }

    /**
     * Serializes a metadata event into a byte array: scheme and value as bytes, each ended by a
     * zero byte, then duration and event id as 8-byte big-endian longs, then the raw payload. The
     * shared buffer is reset first so each result holds only this event, and an IOException is
     * rethrown as a RuntimeException.
     */
    fun encode(event: EventMessage): ByteArray {
        val buffer = first as ByteArrayOutputStream
        buffer.reset()
        val out = second as DataOutputStream
        return try {
            // writeBytes keeps only the low 8 bits of each char, so characters above 255 lose
            // their high bits.
            out.writeBytes(event.schemeIdUri)
            out.writeByte(0)
            out.writeBytes(event.value)
            out.writeByte(0)
            out.writeLong(event.durationMs)
            out.writeLong(event.id)
            out.write(event.messageData)
            out.flush()
            buffer.toByteArray()
        } catch (ex: IOException) {
            throw RuntimeException(ex)
        }
    }

    /**
     * Drops the failed request from the encoder's pending set, then reports the error with code 1
     * for a codec exception and 0 for any other failure.
     */
    override fun onFailure(error: Throwable) {
        val callbacks = second as EncoderCallbacks
        callbacks.encoder.pending.remove(first as EncodeRequest?)
        if (error is MediaCodec.CodecException) {
            callbacks.encoder.notifyError(1, error.message, error)
        } else {
            callbacks.encoder.notifyError(0, error.message, error)
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ReportDispatcher? = null
        @JvmField
        var fallbackInstance: ReportDispatcher? = null
        @JvmField
        var defaultInstance: ReportDispatcher? = null

        /**
         * Double-checked lazy creation: the volatile field lets a thread that sees it non-null
         * skip the lock, and the second null check inside the lock stops two threads from both
         * creating it. The instance is kind 0, so it holds the linkage attribute map used by
         * collectLinkages.
         */
        @JvmStatic
        fun getInstance(): ReportDispatcher {
            if (instance == null) {
                synchronized(ReportDispatcher::class.java) {
                    if (instance == null) {
                        instance = ReportDispatcher(0)
                    }
                }
            }
            return instance!!
        }

        /**
         * Builds the query appended to upload URLs from the current time in milliseconds and the
         * report's client_identify as nonce, or "clientidnull" when that key is missing. Example:
         * a report with client_identify "c1" gives "?timestamp=<millis>&nonce=c1".
         */
        @JvmStatic
        fun buildQueryString(reportData: ReportData): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append("?timestamp=")
            stringBuilder.append(System.currentTimeMillis())
            stringBuilder.append("&nonce=")
            stringBuilder.append(reportData.params.optString("client_identify", "clientidnull"))
            return stringBuilder.toString()
        }

        /**
         * Accepts key states with ordinal 1, 2 or 3; ordinal 0 and anything above 3 count as not
         * enabled.
         */
        @JvmStatic
        fun isEnabledStatus(state: KeyStatusType): Boolean {
            val ordinal = state.ordinal
            return ordinal == 1 || ordinal == 2 || ordinal == 3
        }

        /**
         * Uploads a report as multipart data, and each step ends the call on failure. A report
         * already marked as reported succeeds at once, no network fails with 602, and a report
         * with neither an existing file nor inline content fails with 601. Otherwise linkages are
         * collected, encryption headers are set and the body is written on an opened connection,
         * with write errors mapped to 600, 601, 603 or 700.
         */
        @JvmStatic
        @Throws(MalformedURLException::class, JSONException::class)
        fun uploadFile(reportData: ReportData, url: String, callback: ReportSink?) {
            val result = TaggedDispatcher(reportData, callback)
            val urlObj = URL(url)
            val uploader = FileUploader(urlObj, reportData, result)
            val reported = uploader.isReported()
            val reportResult = uploader.result
            val data = uploader.reportData
            if (reported) {
                reportResult?.onEventLogged(data.dbId, 0)
                return
            }
            if (!NetworkState.isAvailable()) {
                reportResult?.onReportEnd(602, data.dbId, 0, "network not available")
                return
            }
            val filePath = data.getFilePath()
            // Checking the file also stores it on the uploader, where the not-found log below
            // reads it. Inline content counts when the path is empty or the file does not exist.
            val hasContent = filePath.length != 0 && File(filePath).also { uploader.file = it }.exists() ||
                    data.content != null
            if (!hasContent) {
                reportResult?.onReportEnd(601, data.dbId, 0, "no upload content")
                return
            }

            // Runs on the shared instance, since only the default-kind object holds the linkage
            // attribute map.
            getInstance().collectLinkages(data.params)
            val headers = HashMap<String, String>()
            val sessionKey = UploadCrypto.newSessionKey()
            headers["Content-Type"] = "multipart/form-data; boundary=27182818284590452353602874713526"
            headers["Content-Encoding"] = "encrypt"

            // With v2 the key header carries UploadCrypto.wrapKey of it and a fixed key id is added; with
            // v1 the header carries the value itself.
            if (UploadConfig.useEncryptionV2()) {
                headers["X-ENCRYPTION-KEY"] = UploadCrypto.wrapKey(sessionKey)
                headers["X-ENCRYPTION-KEY-ID"] = "c6c3fd0c"
                headers["X-ENCRYPTION-VERSION"] = "v2"
            } else {
                headers["X-ENCRYPTION-KEY"] = sessionKey
                headers["X-ENCRYPTION-VERSION"] = "v1"
            }
            val params = data.params
            if (params != null && params.has("sub_type")) {
                MonitorLog.logger.info(
                    "RMonitor_report_File",
                    "url: $urlObj, sub_type: ${data.params.get("sub_type")}, client_identify: ${data.params.opt("client_identify")}"
                )
            }
            val connection: HttpURLConnection? = uploader.openConnection(headers)
            try {
                uploader.writeBody(sessionKey, connection)
            } catch (throwable: OutOfMemoryError) {
                reportResult?.onReportEnd(600, data.dbId, 0, "OutOfMemoryError")
            } catch (ex: FileNotFoundException) {
                MonitorLog.logger.error("RMonitor_report_File", "$ex: " + uploader.file?.path + " not found")
                reportResult?.onReportEnd(601, data.dbId, 0, "FileNotFoundError")
            } catch (e: Exception) {
                MonitorLog.logger.error("RMonitor_report_File", e.toString())
                if (reportResult != null) {
                    val message = e.message
                    reportResult.onReportEnd(603, data.dbId, 0, message ?: "")
                }
            } catch (e: Throwable) {
                MonitorLog.logger.error("RMonitor_report_File", e.toString())
                if (reportResult != null) {
                    val message = e.message
                    reportResult.onReportEnd(700, data.dbId, 0, message ?: "")
                }
            } finally {
                // The connection is disconnected on every path, including after a reported
                // failure.
                connection?.disconnect()
            }
        }

        /**
         * Uploads a report as a JSON body, using the same order of checks as uploadFile. A report
         * already marked as reported succeeds, and no network fails with 602; otherwise linkages
         * are collected and the body is written, with write errors mapped to 600, 603 or 700. The
         * body is marked gzip and encrypt, and Content-Type is set to application/json only for
         * upload type 1.
         */
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun uploadJson(reportData: ReportData, url: String, listener: ReportSink?) {
            val result = TaggedDispatcher(reportData, listener)
            val urlObj = URL(url)
            val uploader = JsonUploader(urlObj, reportData, result)
            val reported = uploader.isReported()
            val reportResult = uploader.result
            val data = uploader.reportData
            if (reported) {
                reportResult?.onEventLogged(data.dbId, 0)
            } else {
                if (NetworkState.isAvailable()) {
                    getInstance().collectLinkages(data.params)
                    val headers = HashMap<String, String>()
                    val sessionKey = UploadCrypto.newSessionKey()

                    headers["Content-Encoding"] = "gzip, encrypt"
                    if (data.uploadType == 1) {
                        headers["Content-Type"] = "application/json"
                    }
                    if (UploadConfig.useEncryptionV2()) {
                        headers["X-ENCRYPTION-KEY"] = UploadCrypto.wrapKey(sessionKey)
                        headers["X-ENCRYPTION-KEY-ID"] = "c6c3fd0c"
                        headers["X-ENCRYPTION-VERSION"] = "v2"
                    } else {
                        headers["X-ENCRYPTION-KEY"] = sessionKey
                        headers["X-ENCRYPTION-VERSION"] = "v1"
                    }
                    val clientId = data.params.opt("client_identify")
                    val subType = data.eventName
                    // The logged event name is the report's event name, or its sub_type parameter
                    // when that is empty.
                    val eventName: String?
                    if (TextUtils.isEmpty(subType)) {
                        eventName = data.params.optString("sub_type")
                    } else {
                        eventName = subType
                    }

                    MonitorLog.logger.info(
                        "RMonitor_report_Json",
                        "url: $urlObj, eventName: $eventName, client_identify: $clientId"
                    )
                    val connection: HttpURLConnection? = uploader.openConnection(headers)
                    try {
                        uploader.writeBody(sessionKey, connection)
                    } catch (throwable: OutOfMemoryError) {
                        reportResult?.onReportEnd(600, data.dbId, 0, "OutOfMemoryError")
                    } catch (e: Exception) {
                        MonitorLog.logger.error("RMonitor_report_Json", subType, e.toString())
                        if (reportResult != null) {
                            val message = e.message
                            reportResult.onReportEnd(603, data.dbId, 0, message ?: "")
                        }
                    } catch (e: Throwable) {
                        MonitorLog.logger.error("RMonitor_report_Json", subType, e.toString())
                        if (reportResult != null) {
                            val message = e.message
                            reportResult.onReportEnd(700, data.dbId, 0, message ?: "")
                        }
                    } finally {
                        connection?.disconnect()
                    }
                } else {
                    reportResult?.onReportEnd(
                        602,
                        data.dbId,
                        0,
                        "network not available"
                    )
                }
            }
        }

        /**
         * Parses a proto key through the serialization registry when a parser is registered for
         * its type. Otherwise the raw serialization is kept in a FallbackKey, so keys of unknown
         * types still load.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toKeyData(protoKey: Keyset.Key): Key {
            val serialization = keyFromProto(protoKey)
            val registry = MutableSerializationRegistry.globalInstance()
            if (!registry.hasParserForKey(serialization)) {
                return LegacyProtoKey(serialization, InsecureSecretKeyAccess.get())
            }
            return registry.parseKey(serialization, InsecureSecretKeyAccess.get())
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun keyFromProto(protoKey: Keyset.Key): ProtoKeySerialization {

            // RAW-prefixed keys get no id requirement (null); every other prefix kind requires the
            // proto's key id.
            val keyId: Int = protoKey.keyId
            val id = if (protoKey.outputPrefixType == OutputPrefixType.RAW) null else keyId

            return ProtoKeySerialization.create(
                protoKey.keyData.typeUrl,
                protoKey.keyData.value,
                protoKey.keyData.keyMaterialType.toSerialization(),
                protoKey.outputPrefixType.toSerialization(),
                id
            )
        }

        /**
         * Reads the cached event for a process from the "linkages_<processName>" preference. A
         * missing or empty value, missing preferences or a parse error all return null, and errors
         * are logged.
         */
        @JvmStatic
        fun getLinkageData(processName: String?): JSONObject? {
            var linkage: JSONObject? = null
            try {
                val sp = PrefsProvider.getInstance().getPrefs(CrashUtil.getContext())
                if (sp != null) {
                    val linkageData = sp.getString("linkages_" + processName, "")
                    if (!TextUtils.isEmpty(linkageData)) {
                        linkage = JSONObject(linkageData!!)
                    }
                }
            } catch (e: Throwable) {
                MonitorLog.logger.error("RMonitor_link", "get last exception data from cache fail for $e")
            }
            MonitorLog.logger.debug("RMonitor_link", "get last exception data from cache " + linkage)
            return linkage
        }

        /**
         * Keeps only the newest crash or ANR event per process. Example: with a stored
         * event_time_in_ms of 1000, a new event at 900 keeps the stored record, while one at 1200
         * replaces it. A null event writes an empty string, which getLinkageData reads as no
         * record. Any failure, including missing preferences, is caught and logged.
         */
        @JvmStatic
        fun saveLinkageData(event: ExceptionEvent?, processName: String?) {
            var data = ""
            try {
                if (event != null) {
                    val linkageData = getLinkageData(processName)
                    data =
                        if (linkageData == null || event.eventTimeInMs > linkageData.optLong("event_time_in_ms")) {
                            toJsonObject(event).toString()
                        } else {
                            linkageData.toString()
                        }
                }
                val sp = PrefsProvider.getInstance().getPrefs(CrashUtil.getContext())
                val editor: SharedPreferences.Editor? = if (sp != null) sp.edit() else null
                editor!!.putString("linkages_" + processName, data)
                // commit writes synchronously, so the record is stored before this returns.
                editor.commit()
            } catch (e: Throwable) {
                MonitorLog.logger.error("RMonitor_link", "save last exception data to cache fail for $e")
            }
            MonitorLog.logger.debug("RMonitor_link", "save last exception data to cache $data")
        }

        /**
         * The fields written here are the ones read back by saveLinkageData, which compares
         * event_time_in_ms.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonObject(event: ExceptionEvent): JSONObject {
            val jSONObject = JSONObject()
            jSONObject.put("base_type", event.baseType)
            jSONObject.put("sub_type", event.subType)
            jSONObject.put("client_identify", event.clientIdentify)
            jSONObject.put("event_time", event.eventTime)
            jSONObject.put("event_time_in_ms", event.eventTimeInMs)
            jSONObject.put("process_launch_id", event.processLaunchId)
            return jSONObject
        }

        /**
         * Flattens response headers to the first value for each name; names with no values are
         * dropped, and null is returned when there are no headers at all.
         */
        @JvmStatic
        fun readHeaderFields(connection: HttpURLConnection): HashMap<String?, String?>? {
            val header = HashMap<String?, String?>()
            val h = connection.headerFields
            if (h != null && h.size != 0) {
                h.keys.forEach { key ->
                    val value = h[key]
                    if (value != null && value.size > 0) {
                        header[key] = value.get(0)
                    }
                }
                return header
            } else {
                return null
            }
        }

        /**
         * Reads the whole response body in 1 KB chunks until read returns 0 or less. Any error is
         * reported and gives null, and the stream is closed in every case.
         */
        @JvmStatic
        fun readResponseBytes(connection: HttpURLConnection): ByteArray? {
            var bis: BufferedInputStream? = null
            try {
                bis = BufferedInputStream(connection.inputStream)
                val bos = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var len: Int
                while (bis.read(buffer).also { len = it } > 0) {
                    bos.write(buffer, 0, len)
                }
                bos.flush()
                return bos.toByteArray()
            } catch (t: Throwable) {
                if (!RLog.logThrowable(LogLevel.WARN, t)) {
                    t.printStackTrace()
                }
            } finally {
                try {
                    bis?.close()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
            return null
        }

        /**
         * Packs the text and the selection and composing offsets into a map keyed by their field
         * names, with each value stored as given.
         */
        @JvmStatic
        fun buildTextEditingState(
            text: String?,
            selectionBase: Int,
            selectionExtent: Int,
            composingBase: Int,
            composingExtent: Int
        ): HashMap<String, Any?> {
            val textEditingState: HashMap<String, Any?> = HashMap()
            textEditingState.put("text", text)
            textEditingState.put("selectionBase", selectionBase)
            textEditingState.put("selectionExtent", selectionExtent)
            textEditingState.put("composingBase", composingBase)
            textEditingState.put("composingExtent", composingExtent)
            return textEditingState
        }

        /**
         * Serializes the key and checks its id requirement: a key that requires an id must be
         * stored under that id. Example: a requirement of 42 with id 43 throws, while a key with
         * no requirement accepts any id. The key data proto holds the type URL, value and material
         * kind, and the key proto adds state, id and prefix kind.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toProtoKey(key: Key, state: KeyStatusType, id: Int): Keyset.Key {
            val serialization = MutableSerializationRegistry.globalInstance().serializeKey(key, InsecureSecretKeyAccess.get())
            val integer = key.idRequirementOrNull
            if (integer != null && integer.toInt() != id) {
                throw GeneralSecurityException("Wrong ID set for key with ID requirement")
            } else {
                val u = Keyset.Key.newBuilder()
                val u2 = KeyData.newBuilder()
                u2.setTypeUrl(serialization.typeUrl)
                u2.setValue(serialization.value)
                val materialKind = serialization.keyMaterialType.toProto()
                u2.setKeyMaterialType(materialKind)
                u.setKeyData(u2.build())
                u.setStatus(state)
                u.setKeyId(id)
                u.setOutputPrefixType(serialization.outputPrefixType.toProto())
                return u.build()
            }
        }

        /**
         * Decodes through ImageDecoder with a HeaderListener holding the requested size and
         * options; a drawable that is not animated fails with IOException, so callers only get
         * animated results.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(
            imageSource: ImageDecoder.Source,
            requestedWidth: Int,
            requestedHeight: Int,
            options: Options
        ): DrawableResource {
            val drawable =
                ImageDecoder.decodeDrawable(imageSource, HeaderListener(requestedWidth, requestedHeight, options))
            if (drawable is AnimatedImageDrawable) {
                val animatedImageDrawable = drawable
                return DrawableResource(2, animatedImageDrawable)
            } else {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
        }

        /**
         * Builds a kind-3 handle from a keyset proto, and an empty keyset fails. Each key is
         * parsed with toKeyData; if that fails while the validation flag is off, the raw
         * serialization is kept and the entry is marked as failed, which getEntry and getPrimitive
         * later refuse. With the flag on, a parse error or an unaccepted key status rejects the
         * whole keyset. An entry is primary when its id equals the keyset's primary id.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun fromKeyset(keyset: Keyset): ReportDispatcher {
            if (keyset.keyCount <= 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val entries = ArrayList<KeyEntry>(keyset.keyCount)
            for (protoKey in keyset.keyList) {
                val id = protoKey.keyId
                var key: Key
                var failedParsing: Boolean
                try {
                    key = toKeyData(protoKey)
                    failedParsing = false
                } catch (e: GeneralSecurityException) {
                    if (GlobalTinkFlags.validateKeysetsOnParsing.value) {
                        throw e
                    }
                    key = LegacyProtoKey(keyFromProto(protoKey), InsecureSecretKeyAccess.get())
                    failedParsing = true
                }
                if (GlobalTinkFlags.validateKeysetsOnParsing.value && !isEnabledStatus(protoKey.status)) {
                    throw GeneralSecurityException("Parsing of a single key failed (wrong status) and Tink is configured via validateKeysetsOnParsing to reject such keysets.")
                }
                entries.add(
                    KeyEntry(
                        key,
                        protoKey.status,
                        id,
                        id == keyset.primaryKeyId,
                        failedParsing
                    )
                )
            }
            // The list is made unmodifiable before it is passed to the constructor, which runs its
            // own duplicate and primary checks when validation is on.
            return ReportDispatcher(Collections.unmodifiableList(entries), HashMap<Any?, Any?>())
        }

    }
}

// Tink's serialization enums and the keyset proto's enums, by name.
private fun KeyData.KeyMaterialType.toSerialization(): ProtoKeySerialization.KeyMaterialType = when (this) {
    KeyData.KeyMaterialType.SYMMETRIC -> ProtoKeySerialization.KeyMaterialType.SYMMETRIC
    KeyData.KeyMaterialType.ASYMMETRIC_PRIVATE -> ProtoKeySerialization.KeyMaterialType.ASYMMETRIC_PRIVATE
    KeyData.KeyMaterialType.ASYMMETRIC_PUBLIC -> ProtoKeySerialization.KeyMaterialType.ASYMMETRIC_PUBLIC
    KeyData.KeyMaterialType.REMOTE -> ProtoKeySerialization.KeyMaterialType.REMOTE
    else -> ProtoKeySerialization.KeyMaterialType.UNKNOWN_KEYMATERIAL
}
private fun ProtoKeySerialization.KeyMaterialType.toProto(): KeyData.KeyMaterialType = when (this) {
    ProtoKeySerialization.KeyMaterialType.SYMMETRIC -> KeyData.KeyMaterialType.SYMMETRIC
    ProtoKeySerialization.KeyMaterialType.ASYMMETRIC_PRIVATE -> KeyData.KeyMaterialType.ASYMMETRIC_PRIVATE
    ProtoKeySerialization.KeyMaterialType.ASYMMETRIC_PUBLIC -> KeyData.KeyMaterialType.ASYMMETRIC_PUBLIC
    ProtoKeySerialization.KeyMaterialType.REMOTE -> KeyData.KeyMaterialType.REMOTE
    else -> KeyData.KeyMaterialType.UNKNOWN_KEYMATERIAL
}
private fun OutputPrefixType.toSerialization(): ProtoKeySerialization.OutputPrefixType = when (this) {
    OutputPrefixType.TINK -> ProtoKeySerialization.OutputPrefixType.TINK
    OutputPrefixType.LEGACY -> ProtoKeySerialization.OutputPrefixType.LEGACY
    OutputPrefixType.RAW -> ProtoKeySerialization.OutputPrefixType.RAW
    OutputPrefixType.CRUNCHY -> ProtoKeySerialization.OutputPrefixType.CRUNCHY
    OutputPrefixType.WITH_ID_REQUIREMENT -> ProtoKeySerialization.OutputPrefixType.WITH_ID_REQUIREMENT
    else -> ProtoKeySerialization.OutputPrefixType.UNKNOWN_PREFIX
}
private fun ProtoKeySerialization.OutputPrefixType.toProto(): OutputPrefixType = when (this) {
    ProtoKeySerialization.OutputPrefixType.TINK -> OutputPrefixType.TINK
    ProtoKeySerialization.OutputPrefixType.LEGACY -> OutputPrefixType.LEGACY
    ProtoKeySerialization.OutputPrefixType.RAW -> OutputPrefixType.RAW
    ProtoKeySerialization.OutputPrefixType.CRUNCHY -> OutputPrefixType.CRUNCHY
    ProtoKeySerialization.OutputPrefixType.WITH_ID_REQUIREMENT -> OutputPrefixType.WITH_ID_REQUIREMENT
    else -> OutputPrefixType.UNKNOWN_PREFIX
}
