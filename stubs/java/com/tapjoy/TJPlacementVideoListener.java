// Stand-in for Tapjoy's TJPlacementVideoListener: told when a placement's video starts, fails or completes.
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
