package app.tasks;

import app.instances.InstanceManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The WebView plugin's channels: the messenger, the instances known to the Dart side, and the
 * codec that sends a known instance as its identifier.
 */
public final class ApiRegistrar {
    public BinaryMessenger messenger;
    public final InstanceManager instanceManager = new InstanceManager();

    public MessageCodec codec() {
        return new StandardMessageCodec() {
            @Override
            protected void writeValue(DataOutputStream out, Object value) throws IOException {
                long identifier = value == null ? -1L : ApiRegistrar.this.instanceManager.getIdentifier(value);
                if (identifier < 0) {
                    super.writeValue(out, value);
                    return;
                }
                out.writeByte(128);
                out.writeLong(identifier);
            }
        };
    }
}
