// Stand-in for XBanner (com.stx.xhb.xbanner), not served by the registries here: the page
// transition names the app passes to XBanner.setPageTransformer. Written from the app's calls.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    /** Pages turn like the faces of a cube. */
    Cube
}
