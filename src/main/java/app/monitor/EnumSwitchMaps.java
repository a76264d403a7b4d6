package app.monitor;

/**
 * The warm-up enums' switch maps; cannot be instantiated directly.
 */
public abstract class EnumSwitchMaps
{
    // Switch cases by ordinal: delay 1, idle 2, idle while charging 3; warm-up 1, clean-up 2,
    // request consuming 3.
    public static final int[] modeMap = new int[WarmUpState.Mode.values().length];
    public static final int[] warmUpEventMap = new int[WarmUpEvent.values().length];

    static {
        modeMap[WarmUpState.Mode.DELAY.ordinal()] = 1;
        modeMap[WarmUpState.Mode.IDLE.ordinal()] = 2;
        modeMap[WarmUpState.Mode.IDLE_CHARGING.ordinal()] = 3;
        warmUpEventMap[WarmUpEvent.WarmUp.ordinal()] = 1;
        warmUpEventMap[WarmUpEvent.CleanUp.ordinal()] = 2;
        warmUpEventMap[WarmUpEvent.RequestConsuming.ordinal()] = 3;
    }
}
