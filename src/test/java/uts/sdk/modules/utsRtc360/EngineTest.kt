/*
 * Covers the lifecycle entry points: creating and replacing the engine, joining, switching and
 * leaving rooms, renewing the token and destroying the engine. The assertions read the module's
 * rtcEngine and rtcRoom together with the engine's and room's own fields, where a null userInfo
 * marks a room that has left.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EngineTest : JsHost() {
	@Test
	fun createEngineGivesTheSdkVersionAndReplacesAnEarlierEngine() {
		val result = createEngine()
		assertEquals(0, result.code)
		// The success message ends with the string that RTCEngine.getSDKVersion returns.
		assertTrue(result.message.endsWith("stand-in-1.0"))
		val first = rtcEngine!!
		assertEquals("app", first.config.appID)
		assertEquals(activity, first.config.context)
		assertEquals(0, createEngine().code)
		// A second createEngine builds a new engine object instead of reusing the first.
		assertNotSame(first, rtcEngine)
	}

	@Test
	fun createEngineAgainLeavesTheRoomOfTheEarlierEngine() {
		createEngine()
		join()
		val room = rtcRoom!!
		assertEquals(0, createEngine().code)
		// Replacing the engine also leaves the room joined under the old one and drops the
		// module's reference to it.
		assertNull(rtcRoom)
		assertNull(room.userInfo)
	}

	@Test
	fun createEngineRefusesNullOptionsAnEmptyAppIdAndNoActivity() {
		assertEquals("options is null", js { createEngineByJs(null) }.message)
		val empty = js { createEngineByJs(CreateEngineOptionsJSONObject().apply { appId = "" }) }
		// createRTCEngine returns null for an empty app id, and the plug-in turns that into code
		// -1 with no engine kept.
		assertEquals(-1, empty.code)
		assertNull(rtcEngine)
		UTSAndroid.activity = null
		assertEquals("UniActivity is null", createEngine().message)
	}

	@Test
	fun joinRoomThenLeaveRoom() {
		createEngine()
		val listener = listen("onRoomStateChanged")
		assertEquals(0, join().code)
		val room = rtcRoom!!
		assertEquals("me", room.userInfo.uid)
		assertEquals("room", listener.events.single()["roomId"])
		assertEquals(0, js { leaveRoomByJs() }.code)
		assertNull(rtcRoom)
		assertNull(room.userInfo)
	}

	@Test
	fun aSecondJoinLeavesTheFirstRoomAndAFailingCodePassesThrough() {
		createEngine()
		join("first")
		val first = rtcRoom!!
		assertEquals(0, join("second").code)
		// Joining again first leaves the earlier room, so its userInfo is null.
		assertNull(first.userInfo)
		assertEquals("second", rtcRoom!!.roomId)
		// An empty token makes RTCRoom.joinRoom return -1, and the plug-in passes that code on
		// with its own message.
		val failed = js { joinRoomByJs(JoinRoomOptionsJSONObject().apply { token = ""; roomId = "third"; userId = "me" }) }
		assertEquals(-1, failed.code)
		assertEquals("joinRoom failed", failed.message)
		// The failed room is not kept, so a later leaveRoom finds nothing to leave.
		assertNull(rtcRoom)
		assertEquals("no room to leave", js { leaveRoomByJs() }.message)
	}

	@Test
	fun updateTokenNeedsARoomAndAToken() {
		createEngine()
		assertEquals("room not joined, call joinRoom first", js { updateTokenByJs("new") }.message)
		join()
		assertEquals("token is null or empty", js { updateTokenByJs("") }.message)
		assertEquals(0, js { updateTokenByJs("new") }.code)
		// The new token reaches the joined room.
		assertEquals("new", rtcRoom!!.token)
	}

	@Test
	fun destroyEngineLeavesTheRoomAndLaterCallsNeedAnEngine() {
		createEngine()
		join()
		val room = rtcRoom!!
		assertEquals(0, js { destroyEngineByJs() }.code)
		assertNull(room.userInfo)
		assertNull(rtcRoom)
		assertNull(rtcEngine)
		assertEquals("engine not created, call createEngine first", js { startAudioCaptureByJs() }.message)
	}
}
