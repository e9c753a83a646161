// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine.type;

public enum AudioScenarioType {
    MUSIC(0), HIGH_QUALITY_COMMUNICATION(1), COMMUNICATION(2), MEDIA(3);

    private final int id;

    AudioScenarioType(int id) {
        this.id = id;
    }

    /** The scenario with this id, else null. */
    public static AudioScenarioType fromId(int id) {
        for (AudioScenarioType scenario : values()) {
            if (scenario.id == id) {
                return scenario;
            }
        }
        return null;
    }
}
