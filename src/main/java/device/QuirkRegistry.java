package device;

import java.util.HashMap;
import java.util.Map;

/** The camera quirks that apply to this device, by quirk class; none are loaded here. */
public final class QuirkRegistry {
    public static final Map<Class<?>, Object> quirks = new HashMap<>();
}
