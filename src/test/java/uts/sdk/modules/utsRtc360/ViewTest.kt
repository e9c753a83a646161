/*
 * Checks how the plug-in finds and binds video views. registerVideoViewByJs fills a view map,
 * preferring a holder preview, then a decor view tagged with the id, then the value given.
 * setLocalVideoCanvasByJs binds a cached or tagged view or else builds a floating preview, and
 * setRemoteVideoCanvasByJs needs a registered view. Tagged views are added straight to the decor
 * view, and the map is read back through getVideoViewMap.
 */
package uts.sdk.modules.utsRtc360

import android.os.Looper
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ViewTest : JsHost() {
	private val decor get() = activity.window.decorView as FrameLayout

	/**
	 * Lookups match a view's tag against the view id, so the number tag 7 is found under the id
	 * "7".
	 */
	private fun tagged(tag: Any): SurfaceView {
		val view = SurfaceView(activity)
		view.tag = tag
		decor.addView(view)
		return view
	}

	private fun canvas(options: SetLocalVideoCanvasOptionsJSONObject.() -> Unit) =
		js { setLocalVideoCanvasByJs(SetLocalVideoCanvasOptionsJSONObject().apply(options)) }

	@Test
	fun registerVideoViewPrefersTheHolderThenATaggedViewThenTheValueGiven() {
		js { RTC360NativeHolder.addPreviewToDecorView("held", 0, 0, 300, 400, 0, 0) }
		val numbered = tagged(7)
		js {
			// -1 is registered for each id in place of a view, and the lookup decides what ends up
			// in the map.
			registerVideoViewByJs("held", -1)
			registerVideoViewByJs("7", -1)
			registerVideoViewByJs("other", -1)
		}
		assertSame(RTC360NativeHolder.getPreviewSurfaceView("held"), getVideoViewMap().get("held"))
		assertSame(numbered, getVideoViewMap().get("7"))
		// With neither a holder preview nor a tagged view for the id, the map keeps the value it
		// was given, -1.
		assertEquals(-1, getVideoViewMap().get("other"))
		js { unregisterVideoViewByJs("other") }
		assertNull(getVideoViewMap().get("other"))
	}

	@Test
	fun setLocalVideoCanvasBindsACachedViewOrATaggedOne() {
		createEngine()
		val cached = tagged("cached")
		js { registerVideoViewByJs("cached", cached) }
		// The cached view is detached and a new view with the same tag is added, so the view in
		// the cache and the one on screen differ.
		decor.removeView(cached)
		val found = tagged("cached")
		assertEquals(0, canvas { viewId = "cached"; renderMode = 1 }.code)
		assertSame(found, rtcEngine!!.localCanvas.renderView)
		assertEquals(1, rtcEngine!!.localCanvas.renderMode)
		// The canvas binds the view that is on screen and also puts it in the map in place of the
		// detached one.
		assertSame(found, getVideoViewMap().get("cached"))
		assertEquals(0, canvas { viewId = "cached" }.code)
		// A second call with no renderMode still finds the same view.
		assertSame(found, rtcEngine!!.localCanvas.renderView)
	}

	@Test
	fun setLocalVideoCanvasCreatesAFloatingPreviewThatCleanupRemoves() {
		createEngine()
		val children = decor.childCount
		// -1 is not a view and no view is tagged "local", so the canvas builds a floating preview.
		js { registerVideoViewByJs("local", -1) }
		assertEquals(0, canvas { viewId = "local" }.code)
		val preview = decor.getChildAt(children) as FrameLayout
		val params = preview.layoutParams as FrameLayout.LayoutParams
		// With no position or size given, the preview is 150 × 200, at the top right, 100 from the
		// top and 20 from the right, with render mode 2.
		assertEquals(listOf(150, 200, Gravity.TOP or Gravity.RIGHT, 100, 20),
			listOf(params.width, params.height, params.gravity, params.topMargin, params.rightMargin))
		assertSame(preview.getChildAt(0), rtcEngine!!.localCanvas.renderView)
		assertEquals(2, rtcEngine!!.localCanvas.renderMode)
		// Giving only left places the preview at a left margin of 30 and keeps the default size
		// and top.
		assertEquals(0, canvas { viewId = "placed"; left = 30 }.code)
		val placed = decor.getChildAt(children + 1).layoutParams as FrameLayout.LayoutParams
		assertEquals(listOf(150, 200, 30, 100), listOf(placed.width, placed.height, placed.leftMargin, placed.topMargin))
		frame()
		val removedOn = mutableSetOf<Thread>()
		decor.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
			override fun onChildViewAdded(parent: View?, child: View?) {}

			override fun onChildViewRemoved(parent: View?, child: View?) {
				removedOn.add(Thread.currentThread())
			}
		})
		assertEquals(0, js { cleanupLocalVideoCanvasByJs() }.code)
		frame()
		assertEquals(children, decor.childCount)
		// Cleanup is called from the JS thread, but every removal from the decor view runs on the
		// main looper thread.
		assertEquals(setOf(Looper.getMainLooper().thread), removedOn)
		canvas { viewId = "local"; left = 10; top = 20; width = 90; height = 120 }
		val sized = decor.getChildAt(children).layoutParams as FrameLayout.LayoutParams
		assertEquals(listOf(90, 120, 10, 20), listOf(sized.width, sized.height, sized.leftMargin, sized.topMargin))
		frame()
		js { destroyEngineByJs() }
		frame()
		// destroyEngine also removes the floating preview that the last canvas call created.
		assertEquals(children, decor.childCount)
	}

	@Test
	fun setLocalVideoCanvasNeedsAnEngineAndAViewId() {
		assertEquals("engine not created, call createEngine first", canvas { viewId = "local" }.message)
		createEngine()
		assertEquals("options or viewId is null", js { setLocalVideoCanvasByJs(null) }.message)
	}

	@Test
	fun setRemoteVideoCanvasNeedsARegisteredView() {
		createEngine()
		fun remote(id: String) = js {
			setRemoteVideoCanvasByJs(SetRemoteVideoCanvasOptionsJSONObject().apply { viewId = id; userId = "peer" })
		}
		// An id with no registered view gives -2.
		assertEquals(-2, remote("remote").code)
		val view = SurfaceView(activity)
		js { registerVideoViewByJs("remote", view) }
		assertEquals(0, remote("remote").code)
		assertSame(view, rtcEngine!!.remoteCanvases["peer"]!!.renderView)
		// Binding the remote canvas leaves the registered view not hidden.
		assertNotSame(View.GONE, view.visibility)
	}
}
