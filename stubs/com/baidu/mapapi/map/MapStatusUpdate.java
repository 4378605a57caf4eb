// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by the registries here; no map
// tiles or search service are reached. Written from the app's calls only.
// A camera move.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
