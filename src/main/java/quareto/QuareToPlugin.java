package quareto;

import N6.a_2;
import N6.b_2;

import viewfactory.WalkNaviPlatformViewFactory;

public class QuareToPlugin implements b_2 {
    @Override
    public final void onAttachedToEngine(a_2 flutterPluginBinding) {
        // This view type string must match the one the Dart side uses to create the view.
        // Detaching unregisters nothing.
        flutterPluginBinding.e.d("walk_navi_view_v2", new WalkNaviPlatformViewFactory(flutterPluginBinding.c));
    }

    @Override
    public final void onDetachedFromEngine(a_2 flutterPluginBinding) {
    }
}
