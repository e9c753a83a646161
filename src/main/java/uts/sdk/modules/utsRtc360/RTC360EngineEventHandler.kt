/*
 * Receives engine-level callbacks from the ByteRTC SDK, logs some of them, and forwards each one
 * as a named event through dispatchEvent with a small key-value payload. Payloads keep only
 * selected arguments: the device-state event drops deviceId, type and error, and the first-frame
 * event sends an empty object. Connection states get a readable name for logging, and audio routes
 * are turned into plain integers.
 */
package uts.sdk.modules.utsRtc360

import com.ss.bytertc.engine.IVideoSource
import com.ss.bytertc.engine.data.AudioRoute
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler
import com.ss.bytertc.engine.type.VideoDeviceType
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.console

internal open class RTC360EngineEventHandler : IRTCEngineEventHandler() {

	override fun onWarning(warnCode: Int) {
		console.warn("[UTS RTC] engine warning:", warnCode)
		dispatchEvent("onWarning", _uO("warnCode" to warnCode))
	}

	override fun onError(errorCode: Int) {
		console.error("[UTS RTC] engine error:", errorCode)
		dispatchEvent("onError", _uO("errorCode" to errorCode))
	}

	override fun onConnectionStateChanged(state: Int, reason: Int) {
		// Provide human-readable names for ByteRTC connection states
		val stateNames = _uA(
			"CONNECTING",     // 0
			"CONNECTED",      // 1
			"DISCONNECTED",   // 2
			"RECONNECTING",   // 3
			"ABORTED"         // 4
		)
		// Only the log line uses the name; the raw state integer is what gets dispatched.
		val stateName = stateNames[state as Number] ?: "UNKNOWN"
		console.log("[UTS RTC] connection state changed:", state, "(" + stateName + ")", "reason:", reason)
		dispatchEvent("onConnectionStateChanged", _uO("state" to state, "reason" to reason))
	}

	override fun onFirstLocalVideoFrameCaptured(source: IVideoSource?, frameInfo: VideoFrameInfo?) {
		dispatchEvent("onFirstLocalVideoFrameCaptured", _uO())
	}

	override fun onVideoDeviceStateChanged(
		deviceId: String?,
		deviceType: VideoDeviceType,
		deviceState: Int,
		deviceError: Int
	) {
		dispatchEvent("onVideoDeviceStateChanged", _uO("deviceState" to deviceState))
	}

	override fun onAudioRouteChanged(route: AudioRoute) {
		// Checks route against AudioRoute.fromId for ids 1 through 5 and sends the matching id, or
		// -1 when none match, so listeners receive a plain number instead of the enum.
		val routeId = if (route == AudioRoute.fromId(1)) 1
			else if (route == AudioRoute.fromId(2)) 2
			else if (route == AudioRoute.fromId(3)) 3
			else if (route == AudioRoute.fromId(4)) 4
			else if (route == AudioRoute.fromId(5)) 5
			else -1  // UNKNOWN
		console.log("[UTS RTC] onAudioRouteChanged (system):", routeId)
		dispatchEvent("onAudioRouteChanged", _uO("route" to routeId))
	}
}
