package uts.sdk.modules.utsRtc360

import android.app.Activity
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.FutureTask

/** Does the uni-app host's part: hands the plug-in an activity and calls it from a JS thread. */
@RunWith(RobolectricTestRunner::class)
abstract class JsHost {
	lateinit var activity: Activity

	@Before
	fun startHost() {
		activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		UTSAndroid.activity = activity
	}

	@After
	fun stopHost() {
		js { destroyEngineByJs() }
		clearAllEventListenersByJs()
		RTC360NativeHolder.removeAllPreviews()
		frame()
		sVideoViewMap = null
		UTSAndroid.activity = null
	}

	/** Runs a call on a thread of its own, as the JS thread does, while the main looper keeps running. */
	fun <T> js(call: () -> T): T {
		val task = FutureTask(call)
		Thread(task, "js").start()
		while (!task.isDone) {
			shadowOf(Looper.getMainLooper()).idle()
			Thread.sleep(1)
		}
		return task.get()
	}

	/** Lets the main looper draw the next frames, laying out what was added. */
	fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

	fun createEngine(): RTCResult = js { createEngineByJs(CreateEngineOptionsJSONObject().apply { appId = "app" }) }

	fun join(roomId: String = "room", userId: String = "me"): RTCResult = js {
		joinRoomByJs(JoinRoomOptionsJSONObject().apply { token = "token"; this.roomId = roomId; this.userId = userId })
	}

	/** A JS function that records what each call hands it. */
	class Listener : UTSCallback() {
		val events = mutableListOf<UTSJSONObject>()

		override fun invoke(vararg args: Any?): Any? = events.add(args[0] as UTSJSONObject)
	}

	fun listen(vararg names: String): Listener {
		val listener = Listener()
		js { names.forEach { onEventByJs(it, listener) } }
		return listener
	}
}
