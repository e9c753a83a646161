// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine.type;

public enum MessageConfig {
    RELIABLE_ORDERED, UNRELIABLE_ORDERED, UNRELIABLE_UNORDERED
}
