/*
 * Keys a primitive constructor by two classes together: two keys are equal only when both their
 * key classes and their primitive classes are equal, and hashCode mixes the same two classes so
 * that equal keys meet in a hash map.
 */
package registry;

import java.util.Objects;

/**
 * What a primitive constructor is registered under: its key class and primitive class together.
 */
public final class ConstructorKey {
    public final Class keyClass;
    public final Class primitiveClass;

    public ConstructorKey(Class keyClass, Class primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConstructorKey)) {
            return false;
        }
        ConstructorKey other = (ConstructorKey) o;
        return other.keyClass.equals(keyClass) && other.primitiveClass.equals(primitiveClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, primitiveClass);
    }

    @Override
    public String toString() {
        // A String key with an Integer primitive reads "String with primitive type: Integer".
        return keyClass.getSimpleName() + " with primitive type: " + primitiveClass.getSimpleName();
    }
}
