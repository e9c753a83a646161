// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine;

public class VideoEncoderConfig {
    public int width;
    public int height;
    public int frameRate;
    /** In bps. */
    public int maxBitrate;
}
