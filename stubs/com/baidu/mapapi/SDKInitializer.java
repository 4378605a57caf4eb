// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by the registries here; no map
// tiles or search service are reached. Written from the app's calls only.
// Nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
