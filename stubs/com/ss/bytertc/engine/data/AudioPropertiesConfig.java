// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine.data;

public class AudioPropertiesConfig {
    /** In ms. */
    public final int interval;
    public final boolean enableSpectrum;
    public final boolean enableVad;

    public AudioPropertiesConfig(int interval, boolean enableSpectrum, boolean enableVad) {
        this.interval = interval;
        this.enableSpectrum = enableSpectrum;
        this.enableVad = enableVad;
    }
}
