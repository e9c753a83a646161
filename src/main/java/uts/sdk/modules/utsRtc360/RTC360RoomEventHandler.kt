/*
 * Receives room-level callbacks from the ByteRTC SDK and forwards each one as a named event
 * through dispatchEvent, with a payload built from the callback arguments. It also reads and
 * writes the shared joinRoomId and joinTimestamp: onUserJoined records the time so that
 * onUserLeave can log how long it has been since the last join. Binary room messages are turned
 * into base64 text before they are dispatched.
 */
package uts.sdk.modules.utsRtc360

import android.util.Base64
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.StreamInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import io.dcloud.uts.Date
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.dcloud.uts.*
import java.nio.ByteBuffer

internal open class RTC360RoomEventHandler : IRTCRoomEventHandler() {

	override fun onRoomStateChanged(roomId: String?, uid: String?, state: Int, extraInfo: String?) {
		console.log("[UTS RTC] room state:", roomId, uid, state, extraInfo)
		dispatchEvent("onRoomStateChanged", _uO(
			"roomId" to roomId,
			"uid" to uid,
			"state" to state,
			"extraInfo" to extraInfo
		))
	}

	override fun onUserJoined(userInfo: UserInfo?) {
		// A null userInfo drops the event entirely: nothing is logged or dispatched, and
		// joinTimestamp stays unchanged.
		if (userInfo == null) return
		joinTimestamp = Date.now()
		console.log("[UTS RTC] user joined:", userInfo.uid, "| room:", joinRoomId, "| ts:", joinTimestamp)
		dispatchEvent("onUserJoined", _uO(
			"userId" to userInfo.uid,
			"extraInfo" to userInfo.extraInfo
		))
	}

	override fun onUserLeave(uid: String?, reason: Int) {
		val now = Date.now()
		// Elapsed seconds to one decimal place; for example, a join at 10000 ms and a leave at
		// 12345 ms gives 2.3s. If no join has been recorded (timestamp 0 or less), it logs N/A.
		val elapsed = if (joinTimestamp > 0) ((now - joinTimestamp) / 1000).toFixed(1) + "s" else "N/A"
		console.log("[UTS RTC] user leave:", uid, "reason:", reason, "| room:", joinRoomId, "| elapsed:", elapsed)
		dispatchEvent("onUserLeave", _uO(
			"userId" to uid,
			"reason" to reason
		))
	}

	override fun onRoomMessageReceived(uid: String?, message: String?) {
		dispatchEvent("onRoomMessageReceived", _uO(
			"userId" to uid,
			"message" to message
		))
	}

	override fun onRoomBinaryMessageReceived(uid: String?, message: ByteBuffer?) {
		if (message == null) {
			return
		}
		// Copy remaining bytes from ByteBuffer
		val bytes = ByteArray(message.remaining())
		// get moves the buffer's position to its limit, so the bytes are consumed and the buffer
		// reads as empty afterwards.
		message.get(bytes)
		// Encode as base64 string
		val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
		dispatchEvent("onRoomBinaryMessageReceived", _uO(
			"userId" to uid,
			"message" to base64
		))
	}

	override fun onUserPublishStreamVideo(uid: String?, streamInfo: StreamInfo?, isScreen: Boolean) {
		dispatchEvent("onUserPublishStreamVideo", _uO("userId" to uid))
	}

	/**
	 * Token about to expire callback.
	 */
	override fun onTokenWillExpire() {
		console.warn("[UTS RTC] ⚠️ onTokenWillExpire fired! Room token privilege is about to expire")
		dispatchEvent("onTokenWillExpire", _uO())
	}

	override fun onUserPublishStreamAudio(uid: String?, streamInfo: StreamInfo?, isScreen: Boolean) {
		dispatchEvent("onUserPublishStreamAudio", _uO("userId" to uid))
	}
}
