// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine.data;

import android.content.Context;

import org.json.JSONObject;

public class EngineConfig {
    public Context context;
    public String appID;
    public boolean isGameScene;
    public JSONObject parameters;
    public String nativeLoadPath;
    public Object eglContext;
}
