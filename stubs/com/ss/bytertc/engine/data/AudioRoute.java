// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine.data;

public enum AudioRoute {
    UNKNOWN(-1), HEADSET(1), EARPIECE(2), SPEAKERPHONE(3), HEADSET_BLUETOOTH(4), HEADSET_USB(5);

    private final int id;

    AudioRoute(int id) {
        this.id = id;
    }

    /** The route with this id, else UNKNOWN. */
    public static AudioRoute fromId(int id) {
        for (AudioRoute route : values()) {
            if (route.id == id) {
                return route;
            }
        }
        return UNKNOWN;
    }
}
