package app.monitor;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;

public abstract class DumperSelector
{
	public static final HeapDumper[] DUMPERS =
	{
		new ForkJvmHeapDumper(),
		new CompassData()
	};

	// Returns the first available dumper, falling back to a new CompassData.
	public static HeapDumper selectDumper()
	{
		for (HeapDumper h : DUMPERS)
		{
			if (h.isAvailable())
				return h;
		}
		// Reached only when no listed dumper reports itself available; returns a fresh instance
		// rather than the array's.
		return new CompassData();
	}
}
