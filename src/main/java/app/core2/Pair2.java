/*
 * Immutable pair of two nullable values, with value equality over both parts.
 */
package app.core2;

import kotlin.jvm.internal.Intrinsics;

public final class Pair2<A, B>  implements java.io.Serializable {

    public final A first;

    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        // Both parts must match; Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(this.first, pair2.first) || !Intrinsics.areEqual(this.second, pair2.second)) {
            return false;
        }
            return true;
    }

    /**
     * Null parts count as 0, and the result is hash(first)*31 + hash(second); first "a" (hash 97)
     * with second null gives 3007.
     */
    public int hashCode() {
        A a = this.first;
        int i = 0;
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        if (b != null) {
            i = b.hashCode();
        }
            return hashCode + i;
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
