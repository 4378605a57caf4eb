// Stand-in for the Baidu location SDK (com.baidu.location), not served by the registries here.
// Written from the app's calls only.
// Receives each location result.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
