/*
 * Converts the result of an input-tips query into a list of maps and completes a pending Flutter
 * method call with it. Failures are not reported as errors: any status other than 1000, or a null
 * list, answers with an empty list. Each kept tip is flattened into a fixed set of keys, and
 * fields the tip cannot supply are filled with empty strings or 0.
 */
package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InputTipsListener implements Inputtips.InputtipsListener {
    public final MethodChannel.Result callback;

    public InputTipsListener(MethodChannel.Result methodResult) {
        this.callback = methodResult;
    }

    @Override // com.amap.api.services.help.Inputtips.InputtipsListener
    public final void onGetInputtips(List<Tip> list, int i) {
        if (i != 1000 || list == null) {
            this.callback.success(new ArrayList());
            return;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<Tip> it = list.iterator();
        while (it.hasNext()) {
            Tip tip = it.next();
            String poiID = tip.getPoiID();
            LatLonPoint point = tip.getPoint();
            // Tips without a POI id or a coordinate are dropped, so the returned list can be
            // shorter than the input list or empty.
            if (poiID != null && point != null) {
                String district = tip.getDistrict() != null ? tip.getDistrict() : "";
                String address = tip.getAddress() != null ? tip.getAddress() : "";
                // District and address are joined with no separator unless the address is empty or
                // already inside the district. For example, district "A District" with address "B
                // Road" gives "A DistrictB Road", while address "A" gives just "A District".
                String str = (address.isEmpty() || district.contains(address)) ? district : district + address;
                HashMap hashMap = new HashMap();
                hashMap.put("id", poiID);
                hashMap.put("name", tip.getName() != null ? tip.getName() : "");
                hashMap.put("address", str);
                hashMap.put("latitude", Double.valueOf(point.getLatitude()));
                hashMap.put("longitude", Double.valueOf(point.getLongitude()));
                hashMap.put("distance", 0);
                hashMap.put("type", tip.getTypeCode() != null ? tip.getTypeCode() : "");
                hashMap.put("tel", "");
                hashMap.put("openTimeToday", "");
                hashMap.put("openTimeWeek", "");
                hashMap.put("city", "");
                hashMap.put("district", district);
                arrayList.add(hashMap);
            }
        }
        this.callback.success(arrayList);
    }
}
