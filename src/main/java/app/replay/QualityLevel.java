package app.replay;

/**
 * Recording quality of a replay; VideoConfig maps the config codes 1 to 3 onto these.
 */
public enum QualityLevel {
    LOW,
    MEDIUM,
    HIGH
}
