/*
 * Registers a platform-view factory under the walk_navi_view_v2 type when attached to an engine.
 * The factory gets the engine's binary messenger so each view can open its own channel. Detaching
 * does nothing.
 */
package quareto;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import viewfactory.WalkNaviPlatformViewFactory;

public class QuareToPlugin implements FlutterPlugin {
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("walk_navi_view_v2", new WalkNaviPlatformViewFactory(flutterPluginBinding.getBinaryMessenger()));
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
    }
}
