package app.core2;

// The marker a lazy value holds until its initializer has run.
public final class UninitializedValue {

    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
