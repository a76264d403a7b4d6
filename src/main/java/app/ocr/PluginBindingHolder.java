/*
 * Keeps a reference to the single plugin binding passed in at construction.
 */
package app.ocr;

public final class PluginBindingHolder {
    public final PluginBinding binding;

    public PluginBindingHolder(PluginBinding p) {
        binding = p;
    }
}
