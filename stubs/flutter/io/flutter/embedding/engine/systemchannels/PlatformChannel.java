// Stand-in for Flutter's embedding (not served here): the platform system channel, only held by
// its callers.
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
}
