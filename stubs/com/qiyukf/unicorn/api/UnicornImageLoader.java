// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// The image loader the app gives to Unicorn.init.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
