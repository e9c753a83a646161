/*
 * Drives the floating preview that RTC360NativeHolder adds to the activity's decor view. The tests
 * place it in rpx, replace it, bind it as the local canvas, drag it, resize it with its handle,
 * double-tap it back to a reset box, and hide or remove it. Touches are dispatched straight to the
 * views, and frame runs the main looper before boxes are read back as layout margins and sizes.
 */
package uts.sdk.modules.utsRtc360

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.annotation.Config

/** 750 rpx are the 400 px of this screen; the status bar is 24 px and the bottom reserve 360 px. */
@Config(qualifiers = "w400dp-h800dp")
class PreviewTest : JsHost() {
	private val decor get() = activity.window.decorView as FrameLayout

	private fun add(viewId: String = "p") = js { RTC360NativeHolder.addPreviewToDecorView(viewId, 75, 150, 300, 409, 20, 2) }

	/**
	 * The surface view sits inside a container FrameLayout, which is the view that moves and
	 * resizes.
	 */
	private fun container(viewId: String = "p") = RTC360NativeHolder.getPreviewSurfaceView(viewId)!!.parent as FrameLayout

	private fun box(view: View): List<Int> {
		val params = view.layoutParams as FrameLayout.LayoutParams
		return listOf(params.leftMargin, params.topMargin, params.width, params.height)
	}

	private fun touch(view: View, action: Int, x: Int, y: Int) {
		val event = MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0)
		view.dispatchTouchEvent(event)
		event.recycle()
	}

	/**
	 * Only the moves shift the view; the final up at the starting point leaves the last offset in
	 * place, as the asserted boxes show.
	 */
	private fun drag(view: View, vararg moves: Pair<Int, Int>) {
		touch(view, MotionEvent.ACTION_DOWN, 50, 50)
		moves.forEach { touch(view, MotionEvent.ACTION_MOVE, 50 + it.first, 50 + it.second) }
		touch(view, MotionEvent.ACTION_UP, 50, 50)
		frame()
	}

	@Test
	fun addPreviewPlacesItInRpxAndASecondAddReplacesIt() {
		assertEquals("hello-from-kotlin", RTC360NativeHolder.ping())
		assertEquals("ok", add())
		val first = container()
		// At 400/750 px per rpx, 75, 150, 300 and 409 rpx become 40, 80, 160 and 218 px (409 × 400
		// / 750 ≈ 218.1).
		assertEquals(listOf(40, 80, 160, 218), box(first))
		assertEquals("ok", add())
		// The second add with the same id detaches the first container and puts a new one on the
		// decor view.
		assertNull(first.parent)
		assertSame(decor, container().parent)
		createEngine()
		assertEquals(0, js { setLocalVideoCanvasByJs(SetLocalVideoCanvasOptionsJSONObject().apply { viewId = "p" }) }.code)
		// Given the id of a holder preview, setLocalVideoCanvas renders into that preview's
		// surface view.
		assertSame(RTC360NativeHolder.getPreviewSurfaceView("p"), rtcEngine!!.localCanvas.renderView)
		UTSAndroid.activity = null
		assertEquals("ERR: getUniActivity() returned null", add())
	}

	@Test
	fun draggingMovesThePreviewAndKeepsItOnScreen() {
		add()
		frame()
		val preview = container()
		drag(preview, 30 to 40)
		// Moving by (30, 40) shifts the box from (40, 80) to (70, 120); its size stays the same.
		assertEquals(listOf(70, 120, 160, 218), box(preview))
		// Waits 310 ms before the next drag; aDoubleTapResetsThePreview shows that two quick
		// touches in a row reset the preview.
		Thread.sleep(310)
		drag(preview, 1000 to 1000)
		// The box is clamped on screen: left at most 400 − 160 = 240, top at most 800 − 360 − 218
		// = 222, above the bottom reserve.
		assertEquals(listOf(240, 800 - 360 - 218), box(preview).take(2))
		Thread.sleep(310)
		drag(preview, -1000 to -1000)
		// The lower clamps are the left edge, 0, and the bottom of the 24 px status bar.
		assertEquals(listOf(0, 24), box(preview).take(2))
	}

	@Test
	fun theHandleResizesWithinItsLimitsAtTheRatio() {
		add()
		frame()
		// Child 0 is the surface view and child 1 is the resize handle.
		val handle = container().getChildAt(1)
		drag(handle, 40 to 20)
		// The height follows the width at the first box's ratio 218/160: 190 × 218 / 160 ≈ 258.9,
		// rounded to 259.
		assertEquals(listOf(190, 259), box(container()).drop(2))
		drag(handle, 1000 to 1000)
		// The width stops at 213 and the height follows it: 213 × 218 / 160 ≈ 290.2, giving 290.
		assertEquals(listOf(213, 290), box(container()).drop(2))
		drag(handle, -1000 to -1000)
		// The lower limit is a width of 85, and 85 × 218 / 160 ≈ 115.8 gives a height of 116.
		assertEquals(listOf(85, 116), box(container()).drop(2))
	}

	@Test
	fun aDoubleTapResetsThePreview() {
		add()
		frame()
		val preview = container()
		// Two drags with no moves and no pause between them count as a double tap, which sets a
		// box unlike the one add placed.
		drag(preview)
		drag(preview)
		assertEquals(listOf(245, 77, 134, 183), box(preview))
	}

	@Test
	fun previewsCanBeHiddenAndRemoved() {
		add("a")
		add("b")
		val a = container("a")
		// Called from the JS thread; frame runs the main looper before visibility is read.
		js { RTC360NativeHolder.setPreviewVisible("a", false) }
		frame()
		assertEquals(View.GONE, a.visibility)
		js { RTC360NativeHolder.setPreviewVisible("a", true) }
		frame()
		assertEquals(View.VISIBLE, a.visibility)
		js { RTC360NativeHolder.removePreview("a") }
		frame()
		assertNull(RTC360NativeHolder.getPreviewSurfaceView("a"))
		assertNull(a.parent)
		val b = container("b")
		js { RTC360NativeHolder.removeAllPreviews() }
		frame()
		assertNull(RTC360NativeHolder.getPreviewSurfaceView("b"))
		assertNull(b.parent)
	}
}
