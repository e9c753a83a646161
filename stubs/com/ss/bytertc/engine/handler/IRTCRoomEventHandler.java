// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
// Room events: the plug-in overrides the ones it forwards; each does nothing here.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.StreamInfo;

import java.nio.ByteBuffer;

public abstract class IRTCRoomEventHandler {
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onUserJoined(UserInfo userInfo) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    public void onRoomBinaryMessageReceived(String uid, ByteBuffer message) {
    }

    public void onUserPublishStreamAudio(String uid, StreamInfo streamInfo, boolean isScreen) {
    }

    public void onUserPublishStreamVideo(String uid, StreamInfo streamInfo, boolean isScreen) {
    }

    public void onTokenWillExpire() {
    }
}
