package app.monitor;

/**
 * The "http" settings: five ratios, each with a random draw made when the config is built.
 */
public final class HttpConfig extends MonitorItem {
    public float scaleStart;
    public float scaleEnd;
    public float sizeScale;
    public float timeScale;
    public float offset;
    public float randomValue1;
    public float randomValue2;
    public float randomValue3;
    public float randomValue4;
    public float randomValue5;

    public HttpConfig(String name) {
        super(name);
    }
}
