package app.monitor;

import java.util.List;

/**
 * One fd type's result in a dump report: the type's name and its counts as sorted name/count pairs.
 */
public final class FdTypeResult {
    public final String type;
    public List counts;

    public FdTypeResult(String type) {
        this.type = type;
    }
}
