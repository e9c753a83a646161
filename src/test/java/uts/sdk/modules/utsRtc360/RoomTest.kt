/*
 * Checks that engine and room callbacks reach the listeners registered through onEventByJs, with
 * the JSON each one carries, and that the message entry points reach the room. Engine events are
 * raised by calling the engine's handler directly. Room events come from peer, a second room in
 * the same process, which RTCRoom links to the plug-in's room because both use the same room id.
 * Listener events are compared as JSON text, so key order and value types are part of each
 * assertion.
 */
package uts.sdk.modules.utsRtc360

import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.AudioRoute
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.MessageConfig
import com.ss.bytertc.engine.type.VideoDeviceType
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.ByteBuffer

class RoomTest : JsHost() {
	/** A second participant: a room that another device would join under the same room id. */
	private fun peer(handler: IRTCRoomEventHandler? = null): RTCRoom {
		// "room" matches the default room id of JsHost.join, which places the peer in the
		// plug-in's room.
		val room = rtcEngine!!.createRTCRoom("room")!!
		// The handler is set before joining, so the peer also hears onUserJoined for the user who
		// is already in the room.
		handler?.let { room.setRTCRoomEventHandler(it) }
		room.joinRoom("token", UserInfo("peer", "p"), true, RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION, true, true, true, true))
		return room
	}

	private fun texts(listener: Listener) = listener.events.map { it.toString() }

	@Test
	fun engineEventsReachTheListeners() {
		createEngine()
		val listener = listen("onWarning", "onError", "onConnectionStateChanged", "onFirstLocalVideoFrameCaptured",
			"onVideoDeviceStateChanged", "onAudioRouteChanged", "onRemoteAudioPropertiesReport")
		val device = rtcEngine!!.handler
		device.onWarning(1)
		device.onError(2)
		device.onConnectionStateChanged(7, 3)
		// The first captured frame is reported as an empty object, with no fields taken from its
		// arguments.
		device.onFirstLocalVideoFrameCaptured(null, VideoFrameInfo())
		// Of the four arguments, only the device state, 4, is passed on.
		device.onVideoDeviceStateChanged("cam", VideoDeviceType.CAPTURE_DEVICE, 4, 0)
		// AudioRoute.EARPIECE is reported as route 2.
		device.onAudioRouteChanged(AudioRoute.EARPIECE)
		// With an empty array of remote properties, only the total remote volume, 42, is reported.
		device.onRemoteAudioPropertiesReport(arrayOf(), 42)
		assertEquals(listOf("{\"warnCode\":1}", "{\"errorCode\":2}", "{\"state\":7,\"reason\":3}", "{}", "{\"deviceState\":4}",
			"{\"route\":2}", "{\"totalRemoteVolume\":42}"), texts(listener))
	}

	@Test
	fun offEventAndClearAllStopListeners() {
		createEngine()
		val removed = listen("onWarning")
		val kept = listen("onWarning", "onError")
		// offEvent removes only the callback it is given; kept, which is registered under the same
		// name, still receives onWarning.
		js { offEventByJs("onWarning", removed) }
		rtcEngine!!.handler.onWarning(1)
		assertEquals(0, removed.events.size)
		assertEquals(1, kept.events.size)
		// After clearAll, neither kept event name reaches kept, so its count stays at 1.
		assertEquals(0, js { clearAllEventListenersByJs() }.code)
		rtcEngine!!.handler.onWarning(1)
		rtcEngine!!.handler.onError(1)
		assertEquals(1, kept.events.size)
	}

	@Test
	fun roomEventsFromASecondParticipantReachTheListeners() {
		createEngine()
		join()
		val listener = listen("onUserJoined", "onUserPublishStreamAudio", "onUserPublishStreamVideo", "onRoomMessageReceived",
			"onRoomBinaryMessageReceived", "onUserLeave", "onTokenWillExpire")
		val peer = peer()
		peer.publishStreamAudio(true)
		peer.publishStreamVideo(true)
		peer.sendRoomMessage("hi")
		peer.sendRoomBinaryMessage(byteArrayOf(1, 2, 3))
		peer.leaveRoom()
		// onTokenWillExpire is raised directly on the plug-in room's handler and is reported as an
		// empty object.
		rtcRoom!!.handler.onTokenWillExpire()
		// The peer's extra info "p" appears only in onUserJoined. The binary bytes 1, 2, 3 arrive
		// base64-encoded as "AQID", and leaving gives reason 0.
		assertEquals(listOf("{\"userId\":\"peer\",\"extraInfo\":\"p\"}", "{\"userId\":\"peer\"}", "{\"userId\":\"peer\"}",
			"{\"userId\":\"peer\",\"message\":\"hi\"}", "{\"userId\":\"peer\",\"message\":\"AQID\"}",
			"{\"userId\":\"peer\",\"reason\":0}", "{}"), texts(listener))
	}

	@Test
	fun roomMessagesReachTheSecondParticipant() {
		createEngine()
		join()
		val received = mutableListOf<String>()
		peer(object : IRTCRoomEventHandler() {
			override fun onRoomMessageReceived(uid: String?, message: String?) {
				received.add("$uid $message")
			}

			override fun onRoomBinaryMessageReceived(uid: String?, message: ByteBuffer?) {
				// Copies the remaining bytes out of the buffer so the decoded payload can be
				// compared as a list.
				received.add("$uid " + ByteArray(message!!.remaining()).also { message.get(it) }.toList())
			}
		})
		val text = js { sendRoomMessageByJs(SendRoomMessageOptionsJSONObject().apply { message = "hello" }) }
		// The message is base64 and is decoded before it is sent, so "AQID" reaches the peer as
		// the bytes 1, 2, 3.
		val binary = js { sendRoomBinaryMessageByJs(SendRoomBinaryMessageOptionsJSONObject().apply { message = "AQID" }) }
		assertEquals(0, binary.code)
		// Each send gets its own id from the room's shared counter, so the text and binary ids
		// differ.
		assertTrue((text.data as UTSJSONObject)["messageId"] != (binary.data as UTSJSONObject)["messageId"])
		assertEquals(listOf("me hello", "me [1, 2, 3]"), received)
	}

	@Test
	fun sendUserBinaryMessageTakesAConfigOrdinalDefaultTwo() {
		createEngine()
		join()
		val message = SendUserBinaryMessageOptionsJSONObject().apply { userId = "peer"; message = "AQID" }
		assertEquals(0, js { sendUserBinaryMessageByJs(message) }.code)
		val room = rtcRoom!!
		assertEquals("peer", room.lastUserMessageTo)
		assertArrayEquals(byteArrayOf(1, 2, 3), room.lastUserMessage)
		// With no config given, the plug-in uses the MessageConfig at ordinal 2.
		assertEquals(MessageConfig.values()[2], room.lastUserMessageConfig)
		// The same options object is reused, with only its config changed to ordinal 0.
		message.config = 0
		js { sendUserBinaryMessageByJs(message) }
		assertEquals(MessageConfig.values()[0], room.lastUserMessageConfig)
	}

	@Test
	fun messagesNeedARoomBase64AndAKnownConfig() {
		createEngine()
		val noRoom = "room not joined, call joinRoom first"
		assertEquals(noRoom, js { sendRoomMessageByJs(SendRoomMessageOptionsJSONObject().apply { message = "hi" }) }.message)
		assertEquals(noRoom, js { sendRoomBinaryMessageByJs(SendRoomBinaryMessageOptionsJSONObject().apply { message = "AQID" }) }.message)
		val toPeer = SendUserBinaryMessageOptionsJSONObject().apply { userId = "peer"; message = "AQID" }
		assertEquals(noRoom, js { sendUserBinaryMessageByJs(toPeer) }.message)
		join()
		assertEquals(-1, js { sendRoomBinaryMessageByJs(SendRoomBinaryMessageOptionsJSONObject().apply { message = "not base64!" }) }.code)
		// One past the last ordinal is out of range, so the call fails with -1 and nothing reaches
		// the room.
		toPeer.config = MessageConfig.values().size
		assertEquals(-1, js { sendUserBinaryMessageByJs(toPeer) }.code)
		// Neither refused send reached sendUserBinaryMessage, which is why the last message is
		// still null.
		assertEquals(null, rtcRoom!!.lastUserMessage)
	}
}
