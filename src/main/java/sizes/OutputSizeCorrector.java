package sizes;

/** Corrects a camera's output sizes: the extra-sizes quirk, if present, and the excluded-sizes filter. */
public final class OutputSizeCorrector {
    public Object extraSizesQuirk;
    public Object excludedSizesFilter;
}
