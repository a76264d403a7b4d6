/*
 * Answers a POI search with only its first hit, converted by RouteCalcHelper.poiToMap, or with
 * success(null) when the search fails or returns no hits. The single-item callback is empty, so
 * this listener completes its result only when onPoiSearched fires.
 */
package amap.flutter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class FirstPoiSearchListener implements com.amap.api.services.poisearch.PoiSearchV2.OnPoiSearchListener {
    public final RouteCalcHelper plugin;
    public final MethodChannel.Result result;

    public FirstPoiSearchListener(RouteCalcHelper plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
            PoiItemV2 poi = poiResult.getPois().get(0);
            Map<String, Object> map = RouteCalcHelper.poiToMap(plugin, poi);
            result.success(map);
        } else {
            result.success(null);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItem, int rCode) {
    }
}
