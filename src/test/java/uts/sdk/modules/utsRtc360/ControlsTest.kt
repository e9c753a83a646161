/*
 * Checks the plug-in's device and media controls by calling each JS entry point through js and
 * then reading what the engine or the joined room recorded. Each test first creates an engine, and
 * the publishing tests also join a room. Several tests first set a value other than the engine's
 * starting one, then pass null, so that the default the plug-in fills in shows as a change. The
 * last test runs every control before any engine exists and checks the error message each one
 * gives.
 */
package uts.sdk.modules.utsRtc360

import com.ss.bytertc.engine.data.AudioRoute
import com.ss.bytertc.engine.data.CameraId
import com.ss.bytertc.engine.type.AudioScenarioType
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ControlsTest : JsHost() {
	/**
	 * Read on the test thread once the js call has returned; the !! turns a missing engine into a
	 * failure at the read itself.
	 */
	private val engine get() = rtcEngine!!

	@Test
	fun audioCaptureStartsAndStops() {
		createEngine()
		assertEquals(0, js { startAudioCaptureByJs() }.code)
		assertTrue(engine.audioCapturing)
		assertEquals(0, js { stopAudioCaptureByJs() }.code)
		assertFalse(engine.audioCapturing)
	}

	@Test
	fun videoCaptureStartsAndStops() {
		createEngine()
		assertEquals(0, js { startVideoCaptureByJs() }.code)
		assertTrue(engine.videoCapturing)
		assertEquals(0, js { stopVideoCaptureByJs() }.code)
		assertFalse(engine.videoCapturing)
	}

	@Test
	fun muteLocalAudioStopsPublishingAndTheDefaultPublishes() {
		createEngine()
		join()
		assertEquals(0, js { muteLocalAudioByJs(true) }.code)
		assertFalse(rtcRoom!!.publishingAudio)
		// A null argument stands for one the JS caller left out; the next assert shows that it
		// counts as not muted, so audio is published again.
		js { muteLocalAudioByJs(null) }
		assertTrue(rtcRoom!!.publishingAudio)
	}

	@Test
	fun enableAudioPropertiesReportTakesItsValuesOrDefaults() {
		createEngine()
		// The engine starts with no audio properties config, so these values show that interval
		// and enableVad are passed through unchanged.
		js { enableAudioPropertiesReportByJs(EnableAudioPropertiesReportOptionsJSONObject().apply { interval = 500; enableVad = false }) }
		assertEquals(500, engine.audioPropertiesConfig.interval)
		assertFalse(engine.audioPropertiesConfig.enableVad)
		assertEquals(0, js { enableAudioPropertiesReportByJs(null) }.code)
		// With null options the config falls back to an interval of 100 with voice activity
		// detection on.
		assertEquals(100, engine.audioPropertiesConfig.interval)
		assertTrue(engine.audioPropertiesConfig.enableVad)
	}

	@Test
	fun publishStreamVideoPublishesByDefault() {
		createEngine()
		join()
		// The room starts out not publishing video, so it is set to false first; otherwise the
		// default below would go unseen.
		js { publishStreamVideoByJs(false) }
		assertFalse(rtcRoom!!.publishingVideo)
		assertEquals(0, js { publishStreamVideoByJs(null) }.code)
		assertTrue(rtcRoom!!.publishingVideo)
	}

	@Test
	fun switchCameraUsesTheFrontOneByDefault() {
		createEngine()
		// false selects the back camera. The engine starts on the front one, so this first step is
		// what lets the null default show as a switch back.
		js { switchCameraByJs(false) }
		assertEquals(CameraId.CAMERA_ID_BACK, engine.cameraId)
		assertEquals(0, js { switchCameraByJs(null) }.code)
		assertEquals(CameraId.CAMERA_ID_FRONT, engine.cameraId)
	}

	@Test
	fun setVideoEncoderConfigGivesTheBitrateInBps() {
		createEngine()
		val result = js {
			setVideoEncoderConfigByJs(VideoEncoderConfigOptionsJSONObject().apply { width = 640; height = 480; fps = 15; maxKbps = 1500 })
		}
		assertEquals(0, result.code)
		val config = engine.encoderConfig
		// maxKbps is multiplied by 1000: 1500 kbps becomes a maxBitrate of 1500000 bps, while
		// width, height and fps pass through unchanged.
		assertEquals(listOf(640, 480, 15, 1500000), listOf(config.width, config.height, config.frameRate, config.maxBitrate))
	}

	@Test
	fun audioRoutesAreReadBackAndReported() {
		createEngine()
		val listener = listen("onAudioRouteChanged")
		fun route(result: RTCResult) = (result.data as UTSJSONObject)["route"]
		// Before any route is set, the engine answers with its default route, UNKNOWN, and the
		// plug-in reports that as -1.
		assertEquals(-1, route(js { getAudioRouteByJs() }))
		// A null default route means 3, which arrives at the engine as SPEAKERPHONE.
		assertEquals(3, route(js { setDefaultAudioRouteByJs(null) }))
		assertEquals(AudioRoute.SPEAKERPHONE, engine.defaultAudioRoute)
		assertEquals(1, route(js { setAudioRouteByJs(1) }))
		assertEquals(AudioRoute.HEADSET, engine.audioRoute)
		// The new default changes nothing in force, because getAudioRoute prefers the route set
		// explicitly (1, HEADSET) over the default.
		assertEquals(1, route(js { setDefaultAudioRouteByJs(2) }))
		assertEquals(1, route(js { getAudioRouteByJs() }))
		// Each of the three set calls reports the route in force through onAudioRouteChanged,
		// while the two get calls report nothing.
		assertEquals(listOf(3, 1, 1), listener.events.map { it["route"] })
	}

	@Test
	fun setAudioScenarioDefaultsToOne() {
		createEngine()
		// Scenario ids go through AudioScenarioType.fromId; 2 is set first so that the null
		// default of 1 shows as a change.
		js { setAudioScenarioByJs(2) }
		assertEquals(AudioScenarioType.fromId(2), engine.audioScenario)
		assertEquals(0, js { setAudioScenarioByJs(null) }.code)
		assertEquals(AudioScenarioType.fromId(1), engine.audioScenario)
	}

	@Test
	fun setPlaybackVolumeDefaultsToAHundred() {
		createEngine()
		// The engine starts at 100, so 60 is set first; otherwise the null default would go
		// unseen.
		js { setPlaybackVolumeByJs(60) }
		assertEquals(60, engine.playbackVolume)
		assertEquals(0, js { setPlaybackVolumeByJs(null) }.code)
		assertEquals(100, engine.playbackVolume)
	}

	@Test
	fun controlsNeedAnEngineAndPublishingNeedsARoom() {
		// publishStreamVideo is left out of this list because, as checked below, it needs a room
		// as well as an engine.
		val calls = listOf({ startAudioCaptureByJs() }, { stopAudioCaptureByJs() }, { muteLocalAudioByJs(true) },
			{ enableAudioPropertiesReportByJs(null) }, { startVideoCaptureByJs() }, { stopVideoCaptureByJs() },
			{ switchCameraByJs(true) }, { setVideoEncoderConfigByJs(null) }, { setAudioRouteByJs(1) }, { getAudioRouteByJs() },
			{ setDefaultAudioRouteByJs(1) }, { setAudioScenarioByJs(1) }, { setPlaybackVolumeByJs(1) })
		calls.forEach { assertEquals("engine not created, call createEngine first", js(it).message) }
		createEngine()
		// Once an engine exists, the two publishing controls report the missing room instead.
		assertEquals("room not joined, call joinRoom first", js { muteLocalAudioByJs(false) }.message)
		assertEquals("room not joined, call joinRoom first", js { publishStreamVideoByJs(true) }.message)
	}
}
