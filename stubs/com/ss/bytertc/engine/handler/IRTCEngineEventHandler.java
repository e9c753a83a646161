// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
// Engine events: the plug-in overrides the ones it forwards; each does nothing here.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.IVideoSource;
import com.ss.bytertc.engine.data.AudioRoute;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.type.VideoDeviceType;

public abstract class IRTCEngineEventHandler {
    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onFirstLocalVideoFrameCaptured(IVideoSource source, VideoFrameInfo frameInfo) {
    }

    public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError) {
    }

    public void onAudioRouteChanged(AudioRoute route) {
    }

    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] audioPropertiesInfos, int totalRemoteVolume) {
    }
}
