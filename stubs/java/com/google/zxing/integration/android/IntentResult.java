// Stand-in for zxing's IntentResult: the scanned contents (null when the scan was canceled).
package com.google.zxing.integration.android;

public final class IntentResult {
    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
