// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by the registries here; no map
// tiles or search service are reached. Written from the app's calls only.
// Makes camera moves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(new MapStatus(latLng, zoom));
    }
}
