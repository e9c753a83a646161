// Stand-in for the real-time audio/video SDK (not served by any registry here): only what the plug-in calls.
// A room joins the other rooms of this process that share its room id, so that what one participant
// does reaches the others' handlers, as the media server would pass it on.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MessageConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class RTCRoom {
    private static final Map<String, List<RTCRoom>> JOINED = new HashMap<>();
    private static final AtomicLong MESSAGE_IDS = new AtomicLong();

    public final String roomId;
    public IRTCRoomEventHandler handler;
    /** The user this room joined as; null while not joined. */
    public UserInfo userInfo;
    public String token;
    public boolean publishingAudio;
    public boolean publishingVideo;
    public String lastUserMessageTo;
    public byte[] lastUserMessage;
    public MessageConfig lastUserMessageConfig;

    RTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public int setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
        return 0;
    }

    public int joinRoom(String token, UserInfo userInfo, boolean userVisibility, RTCRoomConfig config) {
        if (token == null || token.isEmpty()) {
            return -1;
        }
        if (this.userInfo != null) {
            return -2;
        }
        this.token = token;
        this.userInfo = userInfo;
        if (handler != null) {
            // In this stub the state is raised at once on the caller's thread; the real SDK
            // reports room state asynchronously on its own callback thread.
            handler.onRoomStateChanged(roomId, userInfo.getUid(), 0, "{}");
        }
        List<RTCRoom> others = others();
        synchronized (JOINED) {
            JOINED.computeIfAbsent(roomId, id -> new ArrayList<>()).add(this);
        }
        for (RTCRoom other : others) {
            other.raise(h -> h.onUserJoined(userInfo));
            raise(h -> h.onUserJoined(other.userInfo));
        }
        return 0;
    }

    public int leaveRoom() {
        if (userInfo == null) {
            return 0;
        }
        synchronized (JOINED) {
            JOINED.get(roomId).remove(this);
        }
        String uid = userInfo.getUid();
        userInfo = null;
        for (RTCRoom other : others()) {
            other.raise(h -> h.onUserLeave(uid, 0));
        }
        return 0;
    }

    public void destroy() {
        leaveRoom();
    }

    public int updateToken(String token) {
        this.token = token;
        return 0;
    }

    public int publishStreamAudio(boolean publish) {
        publishingAudio = publish;
        if (publish) {
            toOthers(h -> h.onUserPublishStreamAudio(userInfo.getUid(), new StreamInfo(), false));
        }
        return 0;
    }

    public int publishStreamVideo(boolean publish) {
        publishingVideo = publish;
        if (publish) {
            toOthers(h -> h.onUserPublishStreamVideo(userInfo.getUid(), new StreamInfo(), false));
        }
        return 0;
    }

    public long sendRoomMessage(String message) {
        toOthers(h -> h.onRoomMessageReceived(userInfo.getUid(), message));
        return MESSAGE_IDS.incrementAndGet();
    }

    public long sendRoomBinaryMessage(byte[] message) {
        toOthers(h -> h.onRoomBinaryMessageReceived(userInfo.getUid(), ByteBuffer.wrap(message)));
        return MESSAGE_IDS.incrementAndGet();
    }

    /**
     * This stub only records its arguments and delivers nothing to the user named, unlike the real
     * SDK, which sends the message through its server.
     */
    public long sendUserBinaryMessage(String userId, byte[] message, MessageConfig config) {
        lastUserMessageTo = userId;
        lastUserMessage = message;
        lastUserMessageConfig = config;
        return MESSAGE_IDS.incrementAndGet();
    }

    private List<RTCRoom> others() {
        synchronized (JOINED) {
            List<RTCRoom> others = new ArrayList<>(JOINED.getOrDefault(roomId, new ArrayList<>()));
            others.remove(this);
            return others;
        }
    }

    private void toOthers(Consumer<IRTCRoomEventHandler> event) {
        if (userInfo != null) {
            for (RTCRoom other : others()) {
                other.raise(event);
            }
        }
    }

    private void raise(Consumer<IRTCRoomEventHandler> event) {
        if (handler != null) {
            event.accept(handler);
        }
    }
}
