// The start: no registry serves the uni-app host, so this does the host's part and no more, under
// Robolectric. It hands the plug-in an activity, registers one listener, and calls the plug-in from a
// JS thread of its own while the main looper keeps running, printing each result. It asserts nothing.
package uts.sdk.modules.utsRtc360

import android.app.Activity
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Example {
	@Test
	fun run() {
		UTSAndroid.activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		onEventByJs("onRoomStateChanged", object : UTSCallback() {
			override fun invoke(vararg args: Any?): Any? {
				println("event onRoomStateChanged " + args[0])
				return null
			}
		})
		val jsThread = Thread {
			fun show(call: String, result: RTCResult) =
				println(call + ": code " + result.code + ", " + result.message + (result.data?.let { ", data " + it } ?: ""))
			show("createEngine", createEngineByJs(CreateEngineOptionsJSONObject().apply { appId = "example-app" }))
			show("joinRoom", joinRoomByJs(JoinRoomOptionsJSONObject().apply { token = "token"; roomId = "room-1"; userId = "user-1" }))
			show("startAudioCapture", startAudioCaptureByJs())
			show("startVideoCapture", startVideoCaptureByJs())
			show("setLocalVideoCanvas", setLocalVideoCanvasByJs(SetLocalVideoCanvasOptionsJSONObject().apply { viewId = "local" }))
			show("sendRoomMessage", sendRoomMessageByJs(SendRoomMessageOptionsJSONObject().apply { message = "hello" }))
			show("leaveRoom", leaveRoomByJs())
			show("destroyEngine", destroyEngineByJs())
		}
		jsThread.start()
		while (jsThread.isAlive) {
			shadowOf(Looper.getMainLooper()).idle()
			Thread.sleep(1)
		}
	}
}
