/*
 * Converts a POI search result into a map holding a "pois" list and a "count", and completes a
 * pending Flutter method call with it. Each POI is converted by RouteCalcHelper.poiToMap. Failures
 * never reach Flutter as errors: any status other than 1000, or a null result, gives an empty list
 * with count 0.
 */
package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PoiSearchListener implements PoiSearchV2.OnPoiSearchListener {
    public final MethodChannel.Result callback;
    public final RouteCalcHelper plugin;

    public PoiSearchListener(RouteCalcHelper routeCalcHelper, MethodChannel.Result methodResult) {
        this.plugin = routeCalcHelper;
        this.callback = methodResult;
    }

    @Override // com.amap.api.services.poisearch.PoiSearchV2.OnPoiSearchListener
    public final void onPoiSearched(PoiResultV2 poiResultV2, int i) {
        if (i != 1000 || poiResultV2 == null) {
            HashMap hashMap = new HashMap();
            hashMap.put("pois", new ArrayList());
            hashMap.put("count", 0);
            this.callback.success(hashMap);
            return;
        }
        ArrayList arrayList = new ArrayList();
        // A successful result with a null POI list also yields an empty list. The count is always
        // the list's size, so 3 converted POIs give count 3.
        if (poiResultV2.getPois() != null) {
            Iterator<PoiItemV2> iterator = poiResultV2.getPois().iterator();
            while (iterator.hasNext()) {
                arrayList.add(RouteCalcHelper.poiToMap(this.plugin, iterator.next()));
            }
        }
        HashMap hashMap2 = new HashMap();
        hashMap2.put("pois", arrayList);
        hashMap2.put("count", Integer.valueOf(arrayList.size()));
        this.callback.success(hashMap2);
    }

    @Override // com.amap.api.services.poisearch.PoiSearchV2.OnPoiSearchListener
    public final void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {
    }
}
