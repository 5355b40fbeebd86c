// Stand-in for AdPopcorn SSP's BannerAnimType: how a banner changes to its next ad.
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE
}
