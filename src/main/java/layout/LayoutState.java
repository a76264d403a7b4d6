package layout;

import java.util.List;

/** An activity window's layout: its display features. Equal when the features are. */
public final class LayoutState {
    public final List<Object> features;

    public LayoutState(List<Object> features) {
        this.features = features;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LayoutState && features.equals(((LayoutState) other).features);
    }

    @Override
    public int hashCode() {
        return features.hashCode();
    }
}
