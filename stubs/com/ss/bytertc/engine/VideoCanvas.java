// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine;

import android.view.View;

public class VideoCanvas {
    public final View renderView;
    public final int renderMode;

    public VideoCanvas(View renderView, int renderMode) {
        this.renderView = renderView;
        this.renderMode = renderMode;
    }
}
