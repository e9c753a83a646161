// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
// The engine keeps what each call is given, where a test can read it, and answers 0 where it accepts a call.
// Camera, microphone, media server and renderer are not rebuilt, so it raises no callback of its own:
// what a network or a device would report is raised on its handler.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.AudioRoute;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.EngineConfig;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.type.AudioScenarioType;

import java.util.HashMap;
import java.util.Map;

public class RTCEngine {
    private static RTCEngine engine;

    public final EngineConfig config;
    public final IRTCEngineEventHandler handler;
    public boolean audioCapturing;
    public boolean videoCapturing;
    public CameraId cameraId = CameraId.CAMERA_ID_FRONT;
    public VideoEncoderConfig encoderConfig;
    public AudioPropertiesConfig audioPropertiesConfig;
    public VideoCanvas localCanvas;
    public final Map<String, VideoCanvas> remoteCanvases = new HashMap<>();
    public AudioRoute audioRoute;
    public AudioRoute defaultAudioRoute = AudioRoute.UNKNOWN;
    public AudioScenarioType audioScenario;
    public int playbackVolume = 100;

    private RTCEngine(EngineConfig config, IRTCEngineEventHandler handler) {
        this.config = config;
        this.handler = handler;
    }

    /** The one engine, or null where the config has no app id or no context. */
    public static RTCEngine createRTCEngine(EngineConfig config, IRTCEngineEventHandler handler) {
        if (config == null || config.context == null || config.appID == null || config.appID.isEmpty()) {
            return null;
        }
        engine = new RTCEngine(config, handler);
        return engine;
    }

    public static void destroyRTCEngine() {
        engine = null;
    }

    public static String getSDKVersion() {
        return "stand-in-1.0";
    }

    public RTCRoom createRTCRoom(String roomId) {
        return roomId == null || roomId.isEmpty() ? null : new RTCRoom(roomId);
    }

    public int startAudioCapture() {
        audioCapturing = true;
        return 0;
    }

    public int stopAudioCapture() {
        audioCapturing = false;
        return 0;
    }

    public int enableAudioPropertiesReport(AudioPropertiesConfig config) {
        audioPropertiesConfig = config;
        return 0;
    }

    public int startVideoCapture() {
        videoCapturing = true;
        return 0;
    }

    public int stopVideoCapture() {
        videoCapturing = false;
        return 0;
    }

    public int switchCamera(CameraId cameraId) {
        this.cameraId = cameraId;
        return 0;
    }

    public int setVideoEncoderConfig(VideoEncoderConfig config) {
        encoderConfig = config;
        return 0;
    }

    public int setLocalVideoCanvas(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setRemoteVideoCanvas(String userId, VideoCanvas canvas) {
        remoteCanvases.put(userId, canvas);
        return 0;
    }

    public int setAudioRoute(AudioRoute route) {
        audioRoute = route;
        return 0;
    }

    public int setDefaultAudioRoute(AudioRoute route) {
        defaultAudioRoute = route;
        return 0;
    }

    /** The route in force: the one set, else the default one. */
    public AudioRoute getAudioRoute() {
        return audioRoute != null ? audioRoute : defaultAudioRoute;
    }

    public int setAudioScenario(AudioScenarioType scenario) {
        if (scenario == null) {
            return -1;
        }
        audioScenario = scenario;
        return 0;
    }

    public int setPlaybackVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }
}
