// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine.data;

public enum CameraId {
    CAMERA_ID_FRONT, CAMERA_ID_BACK
}
