package viewfactory;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import quareto.QuareToPlatformView;

/**
 * Makes one walking-navigation view per platform view id; creation params that are not a Map
 * count as none.
 */
public final class WalkNaviPlatformViewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;

    public WalkNaviPlatformViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new QuareToPlatformView(context, messenger, viewId, args instanceof Map ? (Map) args : null);
    }
}
