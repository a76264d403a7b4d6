/*
 * Holds replay video settings and fills them from a JSON object, leaving a field unchanged when
 * its key is absent.
 */
package app.monitor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.replay.QualityLevel;

public final class VideoConfig extends ConfigItem
{
	/**
	 * Maps JSON quality codes 1 to 3 to quality levels.
	 */
	public static final HashMap QUALITY_MAP;

	public QualityLevel quality;
	public int frameRate;
	public Boolean enabled;

	public VideoConfig()
	{
	}

	@Override
	public final void parse(JSONObject jsonobject)
		throws JSONException
	{
		// optBoolean gives false for a value that isn't a boolean.
		if (jsonobject.has("enabled"))
			enabled = Boolean.valueOf(jsonobject.optBoolean("enabled", false));
		if (jsonobject.has("quality"))
		{
			int i = jsonobject.getInt("quality");
			// Codes outside 1 to 3 are ignored, so quality keeps its earlier value; for example, 4
			// changes nothing.
			if (i > 0 && i <= 3)
				quality = (QualityLevel)QUALITY_MAP.get(Integer.valueOf(i));
		}
		if (jsonobject.has("frame_rate"))
			frameRate = jsonobject.optInt("frame_rate", 1);
	}

	static 
	{
		QUALITY_MAP = new HashMap();
		QUALITY_MAP.put(Integer.valueOf(1), QualityLevel.LOW);
		QUALITY_MAP.put(Integer.valueOf(2), QualityLevel.MEDIUM);
		QUALITY_MAP.put(Integer.valueOf(3), QualityLevel.HIGH);
	}
}
