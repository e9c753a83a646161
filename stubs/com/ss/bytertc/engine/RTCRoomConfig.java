// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.type.ChannelProfile;

public class RTCRoomConfig {
    private final ChannelProfile profile;
    private final boolean publishAudio;
    private final boolean publishVideo;
    private final boolean autoSubscribeAudio;
    private final boolean autoSubscribeVideo;

    public RTCRoomConfig(ChannelProfile profile, boolean publishAudio, boolean publishVideo,
            boolean autoSubscribeAudio, boolean autoSubscribeVideo) {
        this.profile = profile;
        this.publishAudio = publishAudio;
        this.publishVideo = publishVideo;
        this.autoSubscribeAudio = autoSubscribeAudio;
        this.autoSubscribeVideo = autoSubscribeVideo;
    }

    public ChannelProfile getProfile() {
        return profile;
    }

    public boolean isPublishAudio() {
        return publishAudio;
    }

    public boolean isPublishVideo() {
        return publishVideo;
    }

    public boolean isAutoSubscribeAudio() {
        return autoSubscribeAudio;
    }

    public boolean isAutoSubscribeVideo() {
        return autoSubscribeVideo;
    }

    /** The main stream, which has no id of its own. */
    public String getStreamId() {
        return "";
    }
}
