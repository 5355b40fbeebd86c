// Stand-in for AdPopcorn SSP's AdSize: the banner sizes.
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50
}
