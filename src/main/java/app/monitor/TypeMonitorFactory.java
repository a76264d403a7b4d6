/*
 * Builds default configuration objects from a name string, using the integer kind fixed at
 * construction to choose which set of defaults applies. createModuleConfig and createPluginConfig
 * each switch on kind, then compare the name with string literals and return a newly built object
 * with preset fields, or null when no literal matches. Every non-null result is a new instance, so
 * callers can change the returned object without affecting later calls.
 */
package app.monitor;

import java.util.ArrayList;

import app.replay.QualityLevel;

/**
 * Implements StorageProvider's two factory methods, whose results depend only on kind and the
 * given name.
 */
public final class TypeMonitorFactory implements StorageProvider
{

	@Override
	public final ConfigItem createModuleConfig(String s)
	{
		// Here kinds other than 0 and 1 always yield null, unlike createPluginConfig, whose default
		// branch serves names.
		switch (kind)
		{
		default:
			return null;

		case 0:
			// Matching uses equals on the literal, so it is case-sensitive and a null s simply
			// gives null.
			return "common".equals(s) ? new CommonMonitor(s) : null;

		case 1:
			ConfigItem configitem;
			// Each branch fills the fields of a new object in place and returns it through
			// configitem, and an unknown name falls through to null.
			if ("crash".equals(s))
			{
				CrashConfig crashconfig = new CrashConfig();
				configitem = crashconfig;
				crashconfig.enabled = false;
				crashconfig.suffix = "";
				crashconfig.nativeEnabled = false;
				crashconfig.javaEnabled = true;
				// 61440 is 60 * 1024.
				crashconfig.maxFileSize = 61440;
				crashconfig.intervalSeconds = 2L;
				crashconfig.reportAnr = true;
			} else
			if ("emulator".equals(s))
			{
				EmulatorConfig emulatorconfig = new EmulatorConfig();
				configitem = emulatorconfig;
				// Both fields start null, while the other configs in this switch get explicit flag
				// values.
				emulatorconfig.enabled = null;
				emulatorconfig.message = null;
			} else
			if ("application_exit".equals(s))
			{
				AppExitConfig appexitconfig = new AppExitConfig();
				configitem = appexitconfig;
				appexitconfig.enabled = false;
				appexitconfig.sampleRate = 0.0D;
			} else
			if ("crash_report".equals(s))
			{
				CrashReportConfig crashreportconfig = new CrashReportConfig();
				configitem = crashreportconfig;
				crashreportconfig.enabled = true;
				crashreportconfig.reportNative = true;
			} else
			if ("error_report".equals(s))
			{
				ErrorReportConfig errorreportconfig = new ErrorReportConfig();
				configitem = errorreportconfig;
				errorreportconfig.enabled = Boolean.TRUE;
				errorreportconfig.disableErrorMerge = false;
			} else
			if ("userinfo_report".equals(s))
			{
				UserInfoConfig userinfoconfig = new UserInfoConfig();
				configitem = userinfoconfig;
				userinfoconfig.enabled = true;
				userinfoconfig.sessionEnabled = false;
				userinfoconfig.minInterval = 30000L;
			} else
			if ("replay_report".equals(s))
			{
				VideoConfig videoconfig = new VideoConfig();
				configitem = videoconfig;
				videoconfig.frameRate = 1;
				// LOW is the level that VideoConfig's QUALITY_MAP holds under key 1, so it matches
				// what parse picks for a JSON quality of 1.
				videoconfig.quality = QualityLevel.LOW;
				// enabled is a Boolean object here, so parse replaces it only when the JSON
				// contains the key.
				videoconfig.enabled = Boolean.FALSE;
			} else
			{
				configitem = null;
			}
			return configitem;

		case 3:
			return null;

		case 2:
			return null;
		}
	}

	@Override
	public final MonitorItem createPluginConfig(String s)
	{
		// The default branch comes first in the source but is taken only for kinds other than 0 to
		// 3; for example, kind 7 with "battery_element" gets a BatteryConfig.
		switch (kind)
		{
		default:
			MonitorItem monitoritem;
			if ("traffic_detail".equals(s))
			{
				TrafficDetailConfig trafficdetailconfig = new TrafficDetailConfig(s, 1000, 0.5F, 0.0F, 100);
				monitoritem = trafficdetailconfig;
				trafficdetailconfig.lowLimit = 500D;
				trafficdetailconfig.midLimit = 50D;
				trafficdetailconfig.highLimit = 200D;
				trafficdetailconfig.maxLimit = 200D;
				trafficdetailconfig.enabled = true;
				trafficdetailconfig.sampleRate = 1.0D;
				trafficdetailconfig.ratio = 1.0D;
				trafficdetailconfig.threshold = new Threshold(4);
			} else
			if ("net_quality".equals(s))
			{
				// The object keeps its own no-argument defaults, and no fields are set here.
				monitoritem = new NetQualityConfig();
			} else
			if ("battery_element".equals(s))
			{
				// This branch assigns monitoritem only after all fields are set, while the others
				// assign first and then fill the fields; the result is the same.
				BatteryConfig batteryconfig = new BatteryConfig(s, 1000, 0.5F, 0.0F, 100);
				// The idle values repeat the normal 10000 ms sample, 30000 ms report and 20 drop
				// settings.
				batteryconfig.sampleIntervalMs = 10000L;
				batteryconfig.reportIntervalMs = 30000L;
				batteryconfig.minDrop = 20L;
				batteryconfig.idleSampleMs = 10000L;
				batteryconfig.idleReportMs = 30000L;
				batteryconfig.idleMinDrop = 20L;
				batteryconfig.chargeMinDrop = 20L;
				batteryconfig.lowMinDrop = 20L;
				monitoritem = batteryconfig;
			} else
			{
				monitoritem = null;
			}
			return monitoritem;

		case 0:
			return "common".equals(s) ? new CommonMonitor(s) : null;

		// Kind 1 serves only "http", and any other name returns null.
		case 1:
			HttpConfig httpconfig;
			if ("http".equals(s))
			{
				httpconfig = new HttpConfig(s);
				httpconfig.scaleStart = 0.0F;
				httpconfig.scaleEnd = 1.0F;
				httpconfig.sizeScale = 1.0F;
				httpconfig.timeScale = 1.0F;
				httpconfig.offset = 0.0F;
				// The five random values are drawn again on every call, so two "http" configs
				// built one after another normally differ.
				httpconfig.randomValue1 = (float)Math.random();
				httpconfig.randomValue2 = (float)Math.random();
				httpconfig.randomValue3 = (float)Math.random();
				httpconfig.randomValue4 = (float)Math.random();
				httpconfig.randomValue5 = (float)Math.random();
			} else
			{
				httpconfig = null;
			}
			return httpconfig;

		case 2:
			MonitorItem monitoritem1;
			if ("looper_stack".equals(s))
			{
				// The constructor gets the literal name, which equals s only because this branch
				// matched it.
				LooperStackConfig looperstackconfig = new LooperStackConfig("looper_stack", 100, 0.1F, 200);
				monitoritem1 = looperstackconfig;
				looperstackconfig.sampleRate = 0.0F;
				looperstackconfig.enabled = true;
				looperstackconfig.ignoreSigPipe = false;
				looperstackconfig.intervalMillis = 52L;
				looperstackconfig.traceNativeStack = true;
				looperstackconfig.minSliceCount = 30;
				looperstackconfig.delayPerSlice = 20L;
				looperstackconfig.maxCost = 180000L;
				looperstackconfig.sampleCheckEnabled = true;
				looperstackconfig.messageFilter = "msg";
			} else
			if ("work_thread_lag".equals(s))
			{
				monitoritem1 = new WorkThreadLagConfig();
			} else
			{
				monitoritem1 = null;
			}
			return monitoritem1;

		case 3:
			MonitorItem monitoritem2;
			// Kind 3 covers six names, more than any other kind in this method.
			if ("java_memory_ceiling_hprof".equals(s))
			{
				JavaMemoryConfig javamemoryconfig = new JavaMemoryConfig("java_memory_ceiling_hprof", 5, 0.5F, 90);
				monitoritem2 = javamemoryconfig;
				javamemoryconfig.dumpLimit = 9;
				javamemoryconfig.retryCount = 3;
				javamemoryconfig.keepCount = 5;
				javamemoryconfig.enabled = false;
			} else
			if ("big_bitmap".equals(s))
			{
				// big_bitmap uses a plain MonitorItem, which has no subclass fields to set.
				monitoritem2 = new MonitorItem("big_bitmap", 100, 0.0F, 150);
			} else
			if ("activity_leak".equals(s))
			{
				ActivityLeakConfig activityleakconfig = new ActivityLeakConfig("activity_leak", 10, 0.1F, 0.1F, 0);
				activityleakconfig.leakCount = 9;
				activityleakconfig.enabled = true;
				activityleakconfig.maxActivities = 100;
				activityleakconfig.reportEnabled = true;
				monitoritem2 = activityleakconfig;
			} else
			if ("fd_leak".equals(s))
			{
				monitoritem2 = new FdLeakConfig();
			} else
			if ("native_memory".equals(s))
			{
				NativeMemoryConfig nativememoryconfig = new NativeMemoryConfig("native_memory", 10, 0.5F, 0.1F, 0);
				monitoritem2 = nativememoryconfig;
				nativememoryconfig.sampleSize = 4096;
				// 0x40000000 is 1073741824 bytes, or 1 GiB, and maxBytes below is 0x10000000000,
				// which is 1099511627776 bytes or 1 TiB.
				nativememoryconfig.limitBytes = 0x40000000L;
				nativememoryconfig.maxBytes = 0x10000000000L;
				nativememoryconfig.enabled = true;
				nativememoryconfig.dumpOnLeak = false;
				nativememoryconfig.maxDumps = 1;
				nativememoryconfig.threshold = new Threshold(3);
			} else
			if ("asan".equals(s))
			{
				AsanConfig asanconfig = new AsanConfig("asan", 1000, 1.0F, 1.0F, 0);
				monitoritem2 = asanconfig;
				asanconfig.maxBufferSize = 8192;
				asanconfig.flushSize = 4096;
				asanconfig.retry = 5;
				asanconfig.timeoutSeconds = 30;
				asanconfig.enabled = false;
				asanconfig.fullDump = false;
				// Each call creates new empty lists, so changes to the lists of one config never
				// reach those of another.
				asanconfig.whitelist = new ArrayList();
				asanconfig.blacklist = new ArrayList();
			} else
			{
				monitoritem2 = null;
			}
			return monitoritem2;
		}
	}

	/**
	 * Set once by the constructor, this field selects the switch branch in both factory methods.
	 */
	public final int kind;

	public TypeMonitorFactory(int kind)
	{
		this.kind = kind;
	}
}
