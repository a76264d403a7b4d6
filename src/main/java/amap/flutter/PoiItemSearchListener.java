/*
 * Answers a single POI lookup by converting the returned item with RouteCalcHelper.poiToMap, or
 * with success(null) on an error code or a null item. The list callback is empty, so the result is
 * completed only through onPoiItemSearched.
 */
package amap.flutter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class PoiItemSearchListener implements PoiSearchV2.OnPoiSearchListener {
    public final RouteCalcHelper plugin;
    public final MethodChannel.Result result;

    public PoiItemSearchListener(RouteCalcHelper plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItem, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS && poiItem != null) {
            Map<String, Object> map = RouteCalcHelper.poiToMap(plugin, poiItem);
            result.success(map);
        } else {
            result.success(null);
        }
    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResult, int rCode) {
    }
}
