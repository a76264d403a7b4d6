/*
 * Mutable holder for the three server addresses that MonitorGlobals fills in, with value equality,
 * hashing and a readable form over all of them.
 */
package app.monitor.meta;

import kotlin.jvm.internal.Intrinsics;
import app.util.ViewIdGenerator;

public final class UrlMeta {
    /**
     * The fields are public and mutable, so changing one after the object has been used as a hash
     * key changes its hash.
     */
    public String rmonitorDomain;

    public String authorizationUrl;

    public String attaUrl;

    public UrlMeta() {
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UrlMeta) {
                UrlMeta meta = (UrlMeta)other;
                // All three strings must match; two nulls count as equal.
                if (Intrinsics.areEqual(this.rmonitorDomain, meta.rmonitorDomain) && Intrinsics.areEqual(this.authorizationUrl, meta.authorizationUrl) && Intrinsics.areEqual(this.attaUrl, meta.attaUrl)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Combines ((domain*31 + authorization)*31 + atta), with nulls as 0. For example, domain "a"
     * (hash 97) with the other two empty gives 97*31*31 = 93217.
     */
    public final int hashCode() {
        String text = this.rmonitorDomain;
        int attaHash = 0;
        int result;
        if (text != null) {
            result = text.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        text = this.authorizationUrl;
        int authorizationHash;
        if (text != null) {
            authorizationHash = text.hashCode();
        } else {
            authorizationHash = 0;
        }

        result = (result + authorizationHash) * 31;
        text = this.attaUrl;
        if (text != null) {
            attaHash = text.hashCode();
        }

        return result + attaHash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        String domain = this.rmonitorDomain;
        builder.append("UrlMeta(rmonitorDomain=");
        builder.append(domain);
        builder.append(", authorizationUrl=");
        builder.append(this.authorizationUrl);
        builder.append(", attaUrl=");
        return ViewIdGenerator.concat(this.attaUrl, ")", builder);
    }
}
