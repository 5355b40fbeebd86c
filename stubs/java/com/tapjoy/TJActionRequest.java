// Stand-in for Tapjoy's TJActionRequest: a reward or purchase request from placement content (never made here).
package com.tapjoy;

public interface TJActionRequest {
}
