/*
 * Answers a POI list search with a map holding every hit, converted by RouteCalcHelper.poiToMap,
 * under pois and their number under count. Failures are not reported as errors: a bad code or a
 * null result yields an empty list with count 0, the same shape as a successful search with no
 * hits. The single-item callback is empty.
 */
package amap.flutter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PoiSearchV2Listener implements PoiSearchV2.OnPoiSearchListener {
    public final RouteCalcHelper plugin;
    public final MethodChannel.Result result;

    public PoiSearchV2Listener(RouteCalcHelper plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null) {
            ArrayList<Map<String, Object>> poiList = new ArrayList<>();
            // A successful result with a null POI list still sends an empty list.
            if (poiResult.getPois() != null) {
                for (PoiItemV2 poi : poiResult.getPois()) {
                    poiList.add(RouteCalcHelper.poiToMap(plugin, poi));
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("pois", poiList);
            map.put("count", poiList.size());
            result.success(map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("pois", new ArrayList<>());
            map.put("count", 0);
            result.success(map);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItem, int rCode) {
    }
}
