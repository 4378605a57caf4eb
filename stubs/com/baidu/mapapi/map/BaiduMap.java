// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by the registries here; no map
// tiles or search service are reached. Written from the app's calls only.
// The map shown by a TextureMapView: it keeps the camera centre, the "my location" point and the
// markers, and the view shows them as text.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final TextureMapView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng center = new LatLng(0, 0);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapTouchListener onMapTouchListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    LatLng center() {
        return center;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.showMap(describe());
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.showMap(describe());
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.showMap(describe());
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null && update.status != null && update.status.target != null) {
            center = update.status.target;
        }
        view.showMap(describe());
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    private String describe() {
        StringBuilder text = new StringBuilder();
        text.append(center.latitude).append(", ").append(center.longitude);
        if (myLocationEnabled && myLocationData != null) {
            text.append("\n").append(myLocationData.latitude).append(", ").append(myLocationData.longitude);
        }
        for (MarkerOptions marker : markers) {
            if (marker.position != null) {
                text.append("\n").append(marker.position.latitude).append(", ").append(marker.position.longitude);
            }
        }
        return text.toString();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
