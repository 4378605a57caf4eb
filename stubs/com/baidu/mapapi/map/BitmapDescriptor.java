// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by the registries here; no map
// tiles or search service are reached. Written from the app's calls only.
// A marker image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
