/*
 * Floats draggable, resizable RTC preview surfaces over the current Activity's decor view, and
 * wraps an RTC engine event handler so the remote total volume is tapped before forwarding.
 * addPreviewToDecorView builds each preview on the main thread while the caller waits on a latch.
 * It stores the preview in the previews map by viewId and wires touch listeners for dragging the
 * container and for resizing through a corner handle. The other calls look up, hide or remove
 * entries in that map. Sizes arrive in rpx, where 750 rpx equals the screen width, and
 * syncPreviewChrome keeps the rounded corners and outlines consistent after every layout change.
 */
package uts.sdk.modules.utsRtc360

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import com.ss.bytertc.engine.IVideoSource
import com.ss.bytertc.engine.data.AudioRoute
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler
import com.ss.bytertc.engine.type.VideoDeviceType

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.console

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

import kotlin.math.roundToInt

/**
 * 原生侧辅助：包装 RTC 事件回调，
 * 并在 Activity decorView 上悬浮 RTC 预览画布（FrameLayout+SurfaceView）。
 */
object RTC360NativeHolder {

    /**
     * Pairs the floating container with the SurfaceView inside it; getPreviewSurfaceView hands out
     * the surface, while removal and visibility act on the container.
     */
    data class PreviewEntry(
        val container: FrameLayout,
        val surfaceView: SurfaceView
    )

    /**
     * Keyed by viewId, with at most one entry per id, because addPreviewToDecorView removes an
     * existing entry before storing the new one. It is written on the main thread by add and
     * removeAllPreviews but removed from the calling thread by removePreview.
     */
    private val previews = ConcurrentHashMap<String, PreviewEntry>()

    // 供调用方确认原生代码可用
    @JvmStatic
    fun ping(): String = "hello-from-kotlin"

    /**
     * 包装 handler：收到远端音频属性回调时，
     * 先把 totalRemoteVolume 交给 onRemoteVolumeDispatcher，再转发给 delegate。
     */
    @JvmStatic
    fun createWrappedHandler(delegate: IRTCEngineEventHandler): IRTCEngineEventHandler {
        // Only the callbacks overridden below reach delegate through this wrapper; any other
        // callback the engine fires lands on the base class and is not forwarded.
        return object : IRTCEngineEventHandler() {
            override fun onWarning(warn: Int) = delegate.onWarning(warn)
            override fun onError(err: Int) = delegate.onError(err)
            override fun onConnectionStateChanged(state: Int, reason: Int) =
                delegate.onConnectionStateChanged(state, reason)
            override fun onFirstLocalVideoFrameCaptured(source: IVideoSource?, frame: VideoFrameInfo?) =
                delegate.onFirstLocalVideoFrameCaptured(source, frame)
            override fun onVideoDeviceStateChanged(deviceId: String?, deviceType: VideoDeviceType, deviceState: Int, deviceError: Int) =
                delegate.onVideoDeviceStateChanged(deviceId, deviceType, deviceState, deviceError)
            override fun onAudioRouteChanged(route: AudioRoute) =
                delegate.onAudioRouteChanged(route)

            /**
             * 先把 totalRemoteVolume 交给 onRemoteVolumeDispatcher，再原样转发。
             */
            override fun onRemoteAudioPropertiesReport(
                audioPropertiesInfos: Array<RemoteAudioPropertiesInfo>?,
                totalRemoteVolume: Int
            ) {
                // The dispatcher is read at call time, so it may be set or cleared after the
                // handler was wrapped; when it is null the volume is only forwarded.
                onRemoteVolumeDispatcher?.invoke(totalRemoteVolume)
                // 把调用原样转发给 delegate，顺序在分发音量之后
                delegate.onRemoteAudioPropertiesReport(audioPropertiesInfos, totalRemoteVolume)
            }
        }
    }

    /** 收到远端总音量时回调 */
    @JvmStatic
    var onRemoteVolumeDispatcher: ((Int) -> Unit)? = null

    // =====================================================================
    // RTC 画布（悬浮在 Activity decorView 上）
    // =====================================================================

    @JvmStatic
    @Throws(InterruptedException::class)
    fun addPreviewToDecorView(
        viewId: String,
        leftRpx: Int,
        topRpx: Int,
        widthRpx: Int,
        heightRpx: Int,
        cornerRadiusRpx: Int,
        borderWidthRpx: Int
    ): String {
        // The caller blocks on this latch until the block posted to the main looper has run. Every
        // exit path of that block counts it down, and the latch also makes the write to result
        // visible to this thread.
        val latch = CountDownLatch(1)
        // Each path of the posted block overwrites this before counting down, so the returned
        // string is "ok" or one of the ERR messages set below.
        var result = "ERR: timeout"

        Handler(Looper.getMainLooper()).post {
            try {
                val activity = UTSAndroid.getUniActivity()
                if (activity == null) {
                    result = "ERR: getUniActivity() returned null"
                    latch.countDown()
                    return@post
                }

                // Only a FrameLayout decor view is accepted, because the container is positioned
                // with FrameLayout.LayoutParams margins.
                val decorView = activity.window?.decorView as? FrameLayout
                if (decorView == null) {
                    result = "ERR: decorView is not FrameLayout"
                    latch.countDown()
                    return@post
                }

                // 如果已有同名 viewId 的容器，先移除
                previews[viewId]?.let { oldEntry ->
                    console.log("[RTC360NativeHolder]", "addPreview: replacing old container for $viewId")
                    try {
                        decorView.removeView(oldEntry.container)
                    } catch (e: Exception) {
                        // 忽略
                    }
                    previews.remove(viewId)
                }

                // 获取屏幕信息
                val displayMetrics = activity.resources.displayMetrics
                val screenW = displayMetrics.widthPixels
                val screenH = displayMetrics.heightPixels
                val density = displayMetrics.density

                // rpx→px 转换
                val x = rpxToPx(leftRpx, screenW)
                val y = rpxToPx(topRpx, screenW)
                val w = rpxToPx(widthRpx, screenW)
                val h = rpxToPx(heightRpx, screenW)
                val borderPx = rpxToPx(borderWidthRpx, screenW)

                // 系统 status bar 高度
                val statusBarH = run {
                    val resources = activity.resources
                    val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
                    // Falls back to 0 when the platform dimen is not found, and drags may then
                    // reach the very top edge.
                    if (resId > 0) resources.getDimensionPixelSize(resId) else 0
                }

                // 底部预留高度（画面不能拖入该区域）
                val bottomReservePx = (240 * 1.5f * density + 0.5f).toInt()

                // 缩放限制
                val minW = rpxToPx(MIN_WIDTH_RPX, screenW)
                // minW and maxW bound the width only during a resize; the initial width from
                // widthRpx is not clamped to them.
                val maxW = rpxToPx(MAX_WIDTH_RPX, screenW)

                // 创建容器
                val container = FrameLayout(activity).apply {
                    // The outline provider rounds the container's clip and clamps the radius
                    // against the current size; syncPreviewChrome re-triggers it after each
                    // change.
                    clipToOutline = true
                    outlineProvider = PreviewOutlineProvider(cornerRadiusRpx, screenW)
                    isClickable = true
                    isFocusable = true
                    val lp = FrameLayout.LayoutParams(w, h).apply {
                        leftMargin = x
                        topMargin = y
                    }
                    layoutParams = lp
                    // Translucent white stroke drawn by the background; its cornerRadius starts at
                    // 0 and is set by syncPreviewChrome once the container has a size.
                    val borderColor = Color.argb(90, 255, 255, 255)
                    background = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        this.cornerRadius = 0f
                        setStroke(borderPx, borderColor)
                    }
                }

                // Keeps the surface inside the stroke so the video does not cover the border; for
                // example, borderPx 3 gives (3+1)/2+1 = 3 px on each side, and borderPx 0 still
                // gives 1.
                val surfaceInset = maxOf(1, (borderPx + 1) / 2 + 1)
                val surfaceView = SurfaceView(activity).apply {
                    // Media overlay z-order lets this SurfaceView draw above the window content it
                    // floats over.
                    setZOrderMediaOverlay(true)
                    setBackgroundColor(Color.TRANSPARENT)
                    tag = viewId // 以 viewId 作为 tag
                }
                val surfaceLp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    setMargins(surfaceInset, surfaceInset, surfaceInset, surfaceInset)
                }
                container.addView(surfaceView, surfaceLp)

                // 添加缩放手柄（右下角）
                val handleSize = (32 * density + 0.5f).toInt()
                // The handle is a 32 dp square, 2 dp from the bottom and right edges. As a child
                // of the container it receives touches first, and because its listener consumes
                // them, a resize gesture does not also drag the container.
                val resizeHandle = createResizeHandle(activity, handleSize)
                val handleLp = FrameLayout.LayoutParams(handleSize, handleSize).apply {
                    gravity = android.view.Gravity.BOTTOM or android.view.Gravity.RIGHT
                    bottomMargin = (2 * density + 0.5f).toInt()
                    rightMargin = (2 * density + 0.5f).toInt()
                }
                container.addView(resizeHandle, handleLp)

                // ===== 拖拽（移动画面位置）=====
                var dragStartRawX = 0f
                var dragStartRawY = 0f
                var dragStartLeft = 0
                var dragStartTop = 0
                var isDragging = false
                // Time of the previous ACTION_UP; 0 means no pending tap, so the first release
                // never counts as a double tap.
                var lastDragTapTime = 0L

                // Drag state lives in these captured locals, one set per container, so several
                // previews drag independently.
                container.setOnTouchListener { _, event ->
                    when (event.action) {
                        // Returning true on ACTION_DOWN claims the gesture so MOVE and UP are
                        // delivered here. The start margins and raw coordinates anchor the whole
                        // drag, so each MOVE is computed from the start rather than accumulated.
                        MotionEvent.ACTION_DOWN -> {
                            isDragging = true
                            dragStartRawX = event.rawX
                            dragStartRawY = event.rawY
                            val lp = container.layoutParams as FrameLayout.LayoutParams
                            dragStartLeft = lp.leftMargin
                            dragStartTop = lp.topMargin
                            true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (!isDragging) return@setOnTouchListener false
                            val dx = (event.rawX - dragStartRawX).roundToInt()
                            val dy = (event.rawY - dragStartRawY).roundToInt()
                            // The upper bounds use coerceAtLeast so the range never inverts when
                            // the preview is larger than the space left, which would make coerceIn
                            // throw. Vertically the preview stays below the status bar and above a
                            // bottom band of 240*1.5 dp, for example 1080 px at density 3.
                            val newLeft = (dragStartLeft + dx).coerceIn(
                                0,
                                (screenW - (container.layoutParams as FrameLayout.LayoutParams).width).coerceAtLeast(0)
                            )
                            val lp = container.layoutParams as FrameLayout.LayoutParams
                            val newTop = (dragStartTop + dy).coerceIn(
                                statusBarH,
                                (screenH - bottomReservePx - lp.height).coerceAtLeast(statusBarH)
                            )
                            lp.leftMargin = newLeft
                            lp.topMargin = newTop
                            // Reassigning the params object requests a new layout; changing its
                            // margins alone would not move the view.
                            container.layoutParams = lp
                            // A move does not change the size, but the chrome is resynced anyway
                            // so the outline and stroke stay matched to the view.
                            syncPreviewChrome(container, surfaceView, screenW, cornerRadiusRpx, surfaceInset)
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            isDragging = false
                            val now = System.currentTimeMillis()
                            // Two releases within 300 ms restore the default size and position.
                            // Resetting lastDragTapTime to 0 makes a third quick tap start a new
                            // pair instead of resetting again.
                            if (now - lastDragTapTime < 300 && lastDragTapTime > 0) {
                                resetToDefault(container, surfaceView, screenW, statusBarH, cornerRadiusRpx, surfaceInset)
                                lastDragTapTime = 0
                            } else {
                                lastDragTapTime = now
                            }
                            // 延迟 1s 输出调试信息（双 log：px + rpx）
                            // 捕获值供延迟闭包使用
                            val finalLp = container.layoutParams as FrameLayout.LayoutParams
                            // Values are copied now because the delayed log runs a second later,
                            // after further gestures may have changed the layout params.
                            val lPx = finalLp.leftMargin
                            val tPx = finalLp.topMargin
                            val wPx = finalLp.width
                            val hPx = finalLp.height
                            Handler(Looper.getMainLooper()).postDelayed({
                                // The back-conversion to rpx uses integer division, so it can come
                                // out one unit below the original; for example, 362 px at screenW
                                // 1080 gives 362*750/1080 = 251, not 252.
                                val wRpx = wPx * 750 / screenW
                                val hRpx = hPx * 750 / screenW
                                val lRpx = lPx * 750 / screenW
                                val rRpx = 750 - lRpx - wRpx
                                console.log("[RTC360NativeHolder]",
                                    "拖拽停止 → px: left=${lPx} top=${tPx} w=${wPx} h=${hPx} " +
                                    "| rpx: left=${lRpx} top=${tPx*750/screenW} w=${wRpx} h=${hRpx} right=${rRpx}")
                            }, 1000)
                            true
                        }
                        // A cancelled gesture just ends the drag; the margins already applied by
                        // MOVE are kept.
                        MotionEvent.ACTION_CANCEL -> {
                            isDragging = false
                            true
                        }
                        else -> false
                    }
                }

                // ===== 缩放（右下角手柄）=====
                var resizeStartRawX = 0f
                var resizeStartRawY = 0f
                // Only the starting width is kept, because the height is always derived from the
                // width.
                var resizeStartWidth = 0

                resizeHandle.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            resizeStartRawX = event.rawX
                            resizeStartRawY = event.rawY
                            val lp = container.layoutParams as FrameLayout.LayoutParams
                            resizeStartWidth = lp.width
                            true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val dx = event.rawX - resizeStartRawX
                            val dy = event.rawY - resizeStartRawY
                            // Diagonal drags average both axes; for example, dx 40 and dy 20 give
                            // a delta of 30 px, and dragging up-left makes delta negative and
                            // shrinks the preview.
                            val delta = (dx.roundToInt() + dy.roundToInt()) / 2
                            // Width is clamped to 160..400 rpx, which is 230..576 px at screenW
                            // 1080, and the height follows as width / ASPECT_RATIO.
                            val newW = (resizeStartWidth + delta).coerceIn(minW, maxW)
                            val newH = (newW / ASPECT_RATIO).roundToInt()
                            val lp = container.layoutParams as FrameLayout.LayoutParams
                            lp.width = newW
                            lp.height = newH
                            // After a resize the current margins are re-clamped, so a grown
                            // preview is pushed back inside the same bounds the drag uses.
                            lp.leftMargin = lp.leftMargin.coerceIn(0, (screenW - newW).coerceAtLeast(0))
                            lp.topMargin = lp.topMargin.coerceIn(
                                statusBarH,
                                (screenH - bottomReservePx - newH).coerceAtLeast(statusBarH)
                            )
                            container.layoutParams = lp
                            syncPreviewChrome(container, surfaceView, screenW, cornerRadiusRpx, surfaceInset)
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            // 延迟 1s 输出调试信息（先捕获当前布局值）
                            val finalLp = container.layoutParams as FrameLayout.LayoutParams
                            val fL = finalLp.leftMargin
                            val fT = finalLp.topMargin
                            val fW = finalLp.width
                            val fH = finalLp.height
                            Handler(Looper.getMainLooper()).postDelayed({
                                val wRpx = fW * 750 / screenW
                                val hRpx = fH * 750 / screenW
                                val lRpx = fL * 750 / screenW
                                val rRpx = 750 - lRpx - wRpx
                                console.log("[RTC360NativeHolder]",
                                    "缩放停止 → px: left=${fL} top=${fT} w=${fW} h=${fH} " +
                                    "| rpx: left=${lRpx} top=${fT*750/screenW} w=${wRpx} h=${hRpx} right=${rRpx}")
                            }, 1000)
                            true
                        }
                        // Cancel is consumed without restoring the starting width.
                        MotionEvent.ACTION_CANCEL -> true
                        else -> false
                    }
                }

                // The container is attached to the decor view, which puts it above the existing
                // content. Only after that is the entry published in previews.
                decorView.addView(container)
                previews[viewId] = PreviewEntry(container, surfaceView)
                // Posted because the container has no measured size until the next layout pass;
                // syncPreviewChrome also reposts itself while the sizes are still zero.
                container.post { syncPreviewChrome(container, surfaceView, screenW, cornerRadiusRpx, surfaceInset) }
                val rpxW = w * 750 / screenW
                val rpxH = h * 750 / screenW
                val rpxX = x * 750 / screenW
                val rpxY = y * 750 / screenW
                val rpxRight = 750 - rpxX - rpxW
                console.log("[RTC360NativeHolder]",
                    "初始位置 → px: left=${x} top=${y} w=${w} h=${h} | rpx: left=${rpxX} top=${rpxY} w=${rpxW} h=${rpxH} right=${rpxRight} | screenW=${screenW}")
                // Reaching here means the preview is attached and registered; an exception
                // anywhere above is reported as an ERR string instead.
                result = "ok"
                latch.countDown()
            } catch (e: Exception) {
                result = "ERR: ${e.message}"
                latch.countDown()
            }
        }

        // Waits until the posted block has counted down; result then holds its outcome.
        latch.await()
        return result
    }

    /**
     * Unknown ids are ignored. The lookup happens on the calling thread and the visibility change
     * on the main thread; GONE also drops the container from layout.
     */
    @JvmStatic
    fun setPreviewVisible(viewId: String, visible: Boolean) {
        val entry = previews[viewId] ?: return
        Handler(Looper.getMainLooper()).post {
            entry.container.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The entry leaves the map immediately, so getPreviewSurfaceView returns null for this id at
     * once, while detaching from the parent happens later on the main thread.
     */
    @JvmStatic
    fun removePreview(viewId: String) {
        val entry = previews.remove(viewId) ?: return
        console.log("[RTC360NativeHolder]", "removePreview: $viewId")
        Handler(Looper.getMainLooper()).post {
            try {
                val parent = entry.container.parent as? ViewGroup
                parent?.removeView(entry.container)
            } catch (e: Exception) {
                // 忽略
            }
        }
    }

    /**
     * Returns null for an id that was never added or has already been removed.
     */
    @JvmStatic
    fun getPreviewSurfaceView(viewId: String): SurfaceView? {
        return previews[viewId]?.surfaceView
    }

    @JvmStatic
    fun removeAllPreviews() {
        // Snapshot of the ids taken on the calling thread; entries added after this point are not
        // removed by this call.
        val keys = previews.keys().toList()
        if (keys.isEmpty()) return
        Handler(Looper.getMainLooper()).post {
            keys.forEach { viewId ->
                val entry = previews.remove(viewId) ?: return@forEach
                try {
                    val parent = entry.container.parent as? ViewGroup
                    parent?.removeView(entry.container)
                } catch (e: Exception) {
                    // 忽略，继续移除下一个
                }
            }
        }
    }

    // =====================================================================
    // 辅助方法
    // =====================================================================

    private fun rpxToPx(rpx: Int, screenW: Int): Int {
        // 750 rpx is the full screen width. The Long product avoids Int overflow and the division
        // truncates; for example, 252 rpx at 1080 px gives 272160/750 = 362.
        return (rpx.toLong() * screenW / 750L).toInt()
    }

    /**
     * Applies the rpx corner radius to the container's stroke and outline, and a smaller matching
     * radius to the surface. It is called at creation and after every size or position change.
     */
    private fun syncPreviewChrome(
        container: FrameLayout,
        surfaceView: SurfaceView?,
        screenW: Int,
        cornerRadiusRpx: Int,
        innerInset: Int
    ) {
        val w = container.width
        val h = container.height
        // Before layout the size is zero, so the call is reposted to the view's queue and retried
        // until both sides are positive.
        if (w <= 0 || h <= 0) {
            container.post { syncPreviewChrome(container, surfaceView, screenW, cornerRadiusRpx, innerInset) }
            return
        }
        // Keeps the radius below half the shorter side; for example, a 362 by 494 px container
        // allows at most 180.5.
        val maxOuterRadius = minOf(w, h) / 2f - 0.5f
        val outerPx = minOf(rpxToPx(cornerRadiusRpx, screenW).toFloat(), maxOuterRadius)
        (container.background as? GradientDrawable)?.cornerRadius = outerPx
        container.invalidateOutline()

        surfaceView?.let { sv ->
            val sw = sv.width
            val sh = sv.height
            if (sw > 0 && sh > 0) {
                val maxInnerRadius = minOf(sw, sh) / 2f - 0.5f
                // The surface sits innerInset px inside the border, so its radius shrinks by that
                // amount and the curves stay concentric, never below 0. If the surface has no size
                // yet, its outline is left unchanged for this pass.
                val innerPx = minOf((outerPx - innerInset).coerceAtLeast(0f), maxInnerRadius)
                sv.apply {
                    clipToOutline = true
                    outlineProvider = ChromeOutlineProvider(radius = innerPx)
                    invalidateOutline()
                }
            }
        }
        container.invalidate()
    }

    /** 容器的圆角轮廓（按当前尺寸限制圆角半径） */
    private class PreviewOutlineProvider(
        private val cornerRadiusRpx: Int,
        private val screenW: Int
    ) : ViewOutlineProvider() {
        /**
         * Recomputed from the live view size on each invalidateOutline, using the same clamp as
         * syncPreviewChrome so the clip and the stroke agree.
         */
        override fun getOutline(view: View, out: Outline) {
            val maxRadius = minOf(view.width, view.height) / 2f - 0.5f
            val r = minOf(RTC360NativeHolder.rpxToPx(cornerRadiusRpx, screenW).toFloat(), maxRadius)
            out.setRoundRect(0, 0, view.width, view.height, r.coerceAtLeast(0f))
        }
    }

    /**
     * Holds a fixed radius computed by syncPreviewChrome, which installs a new provider on each
     * sync.
     */
    private class ChromeOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, out: Outline) {
            out.setRoundRect(0, 0, view.width, view.height, radius.coerceAtLeast(0f))
        }
    }

    private fun resetToDefault(
        container: FrameLayout,
        surfaceView: SurfaceView?,
        screenW: Int,
        statusBarH: Int,
        cornerRadiusRpx: Int,
        innerInset: Int
    ) {
        // With screenW 1080: width 362, height 362/ASPECT_RATIO rounds to 494, left 1080-57-362 =
        // 661, top 208. Left is then kept at least 0 and top at least statusBarH.
        val defaultW = rpxToPx(DEFAULT_WIDTH_RPX, screenW)
        val defaultH = (defaultW / ASPECT_RATIO).roundToInt()
        val defaultX = screenW - rpxToPx(DEFAULT_RIGHT_MARGIN_RPX, screenW) - defaultW
        val defaultY = rpxToPx(DEFAULT_TOP_RPX, screenW)

        val lp = container.layoutParams as FrameLayout.LayoutParams
        lp.width = defaultW
        lp.height = defaultH
        lp.leftMargin = defaultX.coerceAtLeast(0)
        lp.topMargin = defaultY.coerceAtLeast(statusBarH)
        container.layoutParams = lp
        syncPreviewChrome(container, surfaceView, screenW, cornerRadiusRpx, innerInset)
    }

    /** 创建右下角缩放手柄 View */
    private fun createResizeHandle(context: Context, size: Int): View {
        return ResizeHandle(context)
    }

    /** 等比例缩放手柄（右下角斜线） */
    private class ResizeHandle(context: Context) : View(context) {
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(180, 255, 255, 255)
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }

        /**
         * Draws a corner mark 8 px in from the bottom-right: a 10 px horizontal and a 10 px
         * vertical stroke meeting at the corner, plus a short diagonal between them.
         */
        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            val pad = 8f
            canvas.drawLine(w - pad, h - pad, w - pad - 10, h - pad, linePaint)
            canvas.drawLine(w - pad, h - pad, w - pad, h - pad - 10, linePaint)
            canvas.drawLine(w - pad, h - pad - 5, w - pad - 5, h - pad, linePaint)
        }
    }

    // 设计常量
    private const val ASPECT_RATIO = 0.7333333333333333 // 宽:高
    /**
     * All sizes are in rpx, 750 per screen width. MIN and MAX bound the width during a resize, and
     * the DEFAULT values are what a double tap restores, measured from the right edge and the top.
     */
    private const val MIN_WIDTH_RPX = 160
    private const val MAX_WIDTH_RPX = 400
    private const val DEFAULT_WIDTH_RPX = 252
    private const val DEFAULT_RIGHT_MARGIN_RPX = 40
    private const val DEFAULT_TOP_RPX = 145
}
