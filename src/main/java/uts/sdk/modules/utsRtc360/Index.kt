/*
 * Exposes a real-time audio and video module to script code by wrapping one RTC engine and at most
 * one room, both held in top-level variables, plus a cache of video views keyed by viewId. The
 * engine must be created first. Room-bound calls such as updateToken, muteLocalAudio, message
 * sending and publishStreamVideo also need a successful joinRoom. destroyEngine removes
 * auto-created preview views, then the room, then the engine. Most operations catch exceptions and
 * return an RTCResult, with -1 for missing state or a caught exception and otherwise the SDK's own
 * code. Canvas setup runs on the main looper while the caller waits, and each ByJs function copies
 * a script-side options object into typed options and calls its plain counterpart.
 */
package uts.sdk.modules.utsRtc360

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.VideoCanvas
import com.ss.bytertc.engine.VideoEncoderConfig
import com.ss.bytertc.engine.data.AudioPropertiesConfig
import com.ss.bytertc.engine.data.AudioRoute
import com.ss.bytertc.engine.data.CameraId
import com.ss.bytertc.engine.data.EngineConfig
import com.ss.bytertc.engine.type.AudioScenarioType
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.MessageConfig

import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.times
import io.dcloud.uts.toString_number_nullable
import io.dcloud.uts._uO
import io.dcloud.uts._uA

import java.util.concurrent.CountDownLatch

// 全局变量
var rtcEngine: RTCEngine? = null
/**
 * The current room. It is set only after joinRoom gets 0 or -2 from the SDK, and it is cleared by
 * leaveRoom, by destroyEngine and by a later joinRoom before that call creates its own room.
 */
var rtcRoom: RTCRoom? = null
/**
 * Entries can be a holder SurfaceView, a view found by tag in the decor tree, an auto-created
 * SurfaceView, or whatever object a caller registered. The canvas functions cast an entry to
 * SurfaceView only when they use it.
 */
var sVideoViewMap: Map<String, Any>? = null
// 加入房间时间戳
var joinTimestamp: Number = 0
// 当前加入的房间 ID
var joinRoomId: String = ""
// 事件分发器
internal val sEventDispatcher: EventDispatcher = EventDispatcher()
// 自动创建的预览窗口 viewId 列表
var sAutoCreatedViewIds: UTSArray<String> = UTSArray<String>()

// 注册事件监听器
fun onEvent(event: String, callback: (Any) -> Unit): Unit {
	sEventDispatcher.on(event, callback)
}

// 移除事件监听器
fun offEvent(event: String, callback: (Any) -> Unit): Unit {
	sEventDispatcher.off(event, callback)
}

// 清空所有事件监听器
fun clearAllEventListeners(): RTCResult {
	try {
		sEventDispatcher.clearAll()
		console.log("[UTS RTC] clearAllEventListeners success")
		return RTCResult(code = 0, message = "clearAllEventListeners success")
	} catch (e: Exception) {
		console.error("[UTS RTC] clearAllEventListeners error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 触发事件，分发给所有监听器
fun dispatchEvent(event: String, data: Any): Unit {
	// Inside this module it is called by setAudioRoute, setDefaultAudioRoute and the remote-volume
	// hook installed in createEngine.
	sEventDispatcher.dispatch(event, data)
}

// 获取视频视图 Map（懒加载）
fun getVideoViewMap(): Map<String, Any> {
	// The map is created on first use and nothing here sets it back to null, so every later caller
	// shares the same map.
	if (sVideoViewMap == null) {
		sVideoViewMap = Map<String, Any>()
	}
	return sVideoViewMap!!
}

// 注册视频视图
fun registerVideoView(viewId: String, view: Any): Unit {
	// 优先从 Holder 获取
	val nativeSurfaceView = RTC360NativeHolder.getPreviewSurfaceView(viewId)
	// Lookup order is the holder's SurfaceView, then a decor-tree view whose tag matches viewId,
	// then the given object. The first hit is stored and the later steps are skipped.
	if (nativeSurfaceView != null) {
		getVideoViewMap().set(viewId, nativeSurfaceView)
		console.log("[UTS RTC] registerVideoView: found via Holder, viewId:", viewId)
		return
	}
	// 没有 Holder，尝试通过 tag 查找已存在的 view
	val taggedView = findViewByTagInDecorView(viewId)
	if (taggedView != null) {
		getVideoViewMap().set(viewId, taggedView)
		console.log("[UTS RTC] registerVideoView: found by tag, viewId:", viewId)
		return
	}
	// 都没找到，用传入的 view（可能是 -1，后续自动创建覆盖）
	getVideoViewMap().set(viewId, view)
}

// 公共函数（供 Kotlin 内部调用）：从 DecorView 递归查找带 tag 的 view
fun findViewByTagInDecorView(targetTag: String): View? {
	// Any exception is logged and turned into null, including the cast of the decor view to
	// ViewGroup failing. Callers therefore only ever get a view or null.
	try {
		val uniActivity: Activity? = UTSAndroid.getUniActivity()
		if (uniActivity == null) {
			console.log("[UTS] findViewByTagInDecorView: getUniActivity() returned null")
			return null
		}
		console.log("[UTS] findViewByTagInDecorView: activity toString=", uniActivity.toString(), "targetTag=", targetTag)
		val decorView: View? = uniActivity.getWindow()?.getDecorView()
		if (decorView == null) {
			console.log("[UTS] findViewByTagInDecorView: decorView is null")
			return null
		}
		console.log("[UTS] findViewByTagInDecorView: decorView toString=", decorView.toString(), "childCount=", (decorView as ViewGroup).getChildCount())
		// 打印整个 view tree 的所有 tag（调试用）
		console.log("[UTS] findViewByTagInDecorView: all tags in tree=", collectAllTags(decorView))
		// The search starts at the decor view's children, so the decor view's own tag is never
		// compared.
		return findViewByTagRecursive(decorView, targetTag)
	} catch (e: Exception) {
		console.error("[UTS] findViewByTagInDecorView error:", e.message ?: "unknown")
		return null
	}
}

// 调试助手：收集整个 view tree 的所有 tag
fun collectAllTags(parent: ViewGroup): String {
	// Walks the tree depth-first and appends "[view tag=value] " for each child whose tag is not
	// null; for example, two tagged children give "[A tag=x] [B tag=y] ". An exception from
	// reading a tag is ignored, and that child's subtree is still visited.
	var result = ""
	val count = parent.getChildCount()
	for (i in 0 until count) {
		val child: View? = parent.getChildAt(i)
		if (child != null) {
			try {
				val tag: Any? = child.getTag()
				if (tag != null) {
					result += "[" + child.toString() + " tag=" + tag.toString_number_nullable(10) + "] "
				}
			} catch (e: Exception) {
			}
			if (child is ViewGroup) {
				result += collectAllTags(child)
			}
		}
	}
	return result
}

// 辅助函数：递归查找 tag
fun findViewByTagRecursive(parent: ViewGroup, targetTag: String): View? {
	// Depth-first in child order. A child's own tag is checked before its subtree, and the first
	// match is returned, so with duplicate tags the view met earlier in the walk wins.
	val count = parent.getChildCount()
	for (i in 0 until count) {
		val child: View? = parent.getChildAt(i)
		if (child != null) {
			try {
				val tag: Any? = child.getTag()
				// tag 可能存储为 number/string 类型，需要转 String 比较
				if (tag != null && (tag.toString_number_nullable(10) == targetTag)) {
					return child
				}
			} catch (e: Exception) {}
			// This recursion sits outside the try, so an exception while reading one child's tag
			// does not stop the search of that child's subtree or of its siblings.
			if (child is ViewGroup) {
				val result = findViewByTagRecursive(child, targetTag)
				if (result != null) {
					return result
				}
			}
		}
	}
	return null
}

// 移除视频视图
fun unregisterVideoView(viewId: String): Unit {
	// Only the cache entry is removed. The view stays in its layout, and sAutoCreatedViewIds keeps
	// listing the id if the view was auto-created.
	getVideoViewMap().delete(viewId)
}

// 清理 sAutoCreatedViewIds 中记录的所有自动创建的预览窗口
fun cleanupLocalVideoCanvas(): RTCResult {
	try {
		// With nothing recorded, this returns success without looking up the activity.
		if (numberEquals(sAutoCreatedViewIds.length, 0)) {
			return RTCResult(code = 0, message = "no auto-created views to cleanup")
		}
		val uniActivity: Activity? = UTSAndroid.getUniActivity()
		val decorView: View? = uniActivity?.getWindow()?.getDecorView()
		// Each recorded id is deleted from the map even when the decor view or its view is
		// missing, so no auto-created entry is left in the map after the loop.
		var i: Number = 0
		while (i < sAutoCreatedViewIds.length) {
			val viewId = sAutoCreatedViewIds[i]
			// 从 Map 中取出 SurfaceView，移除其父容器
			val surfaceView = getVideoViewMap().get(viewId) as View?
			if (surfaceView != null && decorView != null) {
				try {
					// The SurfaceView's parent is the FrameLayout container built in
					// setLocalVideoCanvas, and that container is what gets removed from the decor
					// view, on the main thread that owns it.
					val parent = surfaceView.parent as View
					if (parent != null) {
						// Because the removal is posted, it runs after this function has returned
						// and after sAutoCreatedViewIds has been reset.
						decorView.post { (decorView as FrameLayout).removeView(parent) }
					}
				} catch (e: Exception) {
					// 移除失败不影响后续清理
				}
			}
			getVideoViewMap().delete(viewId)
			i++
		}
		// The list is replaced only after the loop, so the loop indexes the original list from
		// start to end.
		sAutoCreatedViewIds = UTSArray<String>()
		console.log("[UTS RTC] cleanupLocalVideoCanvas success")
		return RTCResult(code = 0, message = "success")
	} catch (e: Exception) {
		console.error("[UTS RTC] cleanupLocalVideoCanvas error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 创建引擎
fun createEngine(options: CreateEngineOptions?): RTCResult {
	try {
		if (options == null) {
			return RTCResult(code = -1, message = "options is null")
		}
		console.log("[UTS RTC] createEngine called")
		// An existing engine is torn down first. leaveRoom leaves and destroys any room, and its
		// result is ignored, so only one engine and its room exist at a time.
		if (rtcEngine != null) {
			leaveRoom()
			RTCEngine.destroyRTCEngine()
			rtcEngine = null
		}
		val appId = options.appId
		// 获取 UniActivity
		val uniActivity: Activity? = UTSAndroid.getUniActivity()
		// By this point any previous engine has already been destroyed, so a missing activity
		// leaves the module with no engine at all.
		if (uniActivity == null) {
			return RTCResult(code = -1, message = "UniActivity is null")
		}
		// 构建 EngineConfig，直接设置对象属性
		val config = EngineConfig()
		config.context = uniActivity
		config.appID = appId
		// 打印 EngineConfig 的实际值
		val contextStr = if (config.context != null) "ok" else "null"
		val paramsStr = config.parameters?.toString() ?: "null"
		val nativeLoadPathStr = config.nativeLoadPath ?: "null"
		val eglContextStr = config.eglContext ?: "null"
		// The remote-volume hook and the wrapped event handler installed just below are both set
		// before createRTCEngine runs. The hook forwards each report as
		// onRemoteAudioPropertiesReport, with totalRemoteVolume converted to an Int.
		console.log("[UTS RTC] EngineConfig:", "appID=", config.appID, "context=", contextStr, "isGameScene=", config.isGameScene, "parameters=", paramsStr, "nativeLoadPath=", nativeLoadPathStr, "eglContext=", eglContextStr)
		// 注册远端音量分发回调，分发 onRemoteAudioPropertiesReport 事件
		RTC360NativeHolder.onRemoteVolumeDispatcher = { totalRemoteVolume ->
			dispatchEvent("onRemoteAudioPropertiesReport", _uO("totalRemoteVolume" to totalRemoteVolume.toInt()))
		}
		// 通过 RTC360NativeHolder 包装事件处理器
		val wrappedHandler = RTC360NativeHolder.createWrappedHandler(RTC360EngineEventHandler())
		// 创建引擎
		rtcEngine = RTCEngine.createRTCEngine(config, wrappedHandler)
		// A null engine leaves rtcEngine null, so every engine-bound call keeps returning -1 until
		// createEngine succeeds.
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "createRTCEngine returned null")
		}
		// 获取 SDK 版本号用于调试
		val sdkVersion = RTCEngine.getSDKVersion()
		console.log("[UTS RTC] Engine created, sdkVersion:", sdkVersion)
		return RTCResult(code = 0, message = "Engine created successfully, sdkVersion: " + sdkVersion)
	} catch (e: Exception) {
		console.error("[UTS RTC] createEngine error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 更新 Token（当 Token 过期 / 即将过期时调用）
fun updateToken(token: String?): RTCResult {
	try {
		if (rtcRoom == null) {
			return RTCResult(code = -1, message = "room not joined, call joinRoom first")
		}
		// An empty token is rejected before the SDK is called. Otherwise the SDK's return code is
		// passed back unchanged, and only 0 is labelled success.
		if (token == null || token.isEmpty()) {
			return RTCResult(code = -1, message = "token is null or empty")
		}
		console.log("[UTS RTC] updateToken called, token length:", token.length)
		val errCode = rtcRoom!!.updateToken(token)
		console.log("[UTS RTC] updateToken result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "updateToken failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] updateToken error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 加入房间，配置房间行为并触发连接
fun joinRoom(options: JoinRoomOptions?): RTCResult {
	// 本次新建的 Room，未加入成功时销毁
	var newRoom: RTCRoom? = null
	// newRoom is declared outside the try so the catch can destroy a room created before an
	// exception. The new room is moved into rtcRoom only after the join is accepted.
	try {
		if (options == null) {
			return RTCResult(code = -1, message = "options is null")
		}
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 若之前已在房间内，先彻底销毁旧 Room
		if (rtcRoom != null) {
			// The previous room is left and destroyed before the new one is created, so a second
			// join replaces the first instead of keeping both.
			rtcRoom!!.leaveRoom()
			rtcRoom!!.destroy()
			rtcRoom = null
		}
		// 记录加入时间戳和房间 ID
		joinRoomId = options.roomId
		// joinRoomId and joinTimestamp are written before the join is attempted, so they describe
		// the latest attempt even when it fails.
		joinTimestamp = Date.now()
		console.log("[UTS RTC] joinRoom called:", joinRoomId, "| ts:", joinTimestamp)
		// 创建房间
		newRoom = rtcEngine!!.createRTCRoom(options.roomId)
		if (newRoom == null) {
			return RTCResult(code = -1, message = "createRTCRoom returned null")
		}
		// 设置房间事件处理器并检查返回值
		val handlerResult = newRoom.setRTCRoomEventHandler(RTC360RoomEventHandler())
		// On a negative result the new room is destroyed and -2 is returned. rtcRoom is already
		// null here, so this failure leaves the module with no room.
		if (handlerResult < 0) {
			newRoom.destroy()
			return RTCResult(code = -2, message = "setRTCRoomEventHandler failed: " + handlerResult)
		}
		// 构建用户信息（extraInfo 为可选字段）
		val userInfo = UserInfo(
			options.userId,
			options.extraInfo ?: ""
		)
		// 打印 UserInfo 的实际值
		val extraInfoStr = userInfo.extraInfo ?: "null"
		console.log("[UTS RTC] UserInfo:", "uid=", userInfo.uid, "extraInfo=", extraInfoStr)
		// 构建房间配置
		val config = RTCRoomConfig(
			ChannelProfile.CHANNEL_PROFILE_COMMUNICATION,
			false,
			false,
			true,
			false
		)
		// 打印 RTCRoomConfig 的实际值
		console.log("[UTS RTC] RTCRoomConfig:",
			"profile=", config.getProfile(),
			"isPublishAudio=", config.isPublishAudio(),
			"isPublishVideo=", config.isPublishVideo(),
			"isAutoSubscribeAudio=", config.isAutoSubscribeAudio(),
			"isAutoSubscribeVideo=", config.isAutoSubscribeVideo(),
			"streamId=", config.getStreamId()
		)
		// 加入房间
		val joinErrCode = newRoom.joinRoom(
			options.token,
			userInfo,
			true,
			config
		)
		// 诊断日志：将数字错误码转为可读描述
		val joinErrorDesc = if (joinErrCode >= -3 && joinErrCode <= 0) {
			// Only codes 0 to -3 index this list, using their negation; for example, -2 gives
			// index 2, "ALREADY_IN_ROOM". Any other code, such as -5, is logged as "UNKNOWN(-5)".
			val joinErrNames = _uA("SUCCESS", "INVALID_PARAMS", "ALREADY_IN_ROOM", "ROOM_FULL")
			joinErrNames[-joinErrCode]
		} else {
			"UNKNOWN(" + joinErrCode + ")"
		}
		console.log("[UTS RTC] joinRoom result:", joinErrCode, "(" + joinErrorDesc + ")")
		// 返回码 0=SUCCESS, -2=ALREADY_IN_ROOM(重复调用视为成功，需保留房间引用以允许调用方 leaveRoom)
		if (joinErrCode == 0 || joinErrCode == -2) {
			// Both accepted codes reach the caller as 0. Every other code destroys the new room
			// and is returned unchanged; for example, -3 comes back as -3.
			rtcRoom = newRoom
			return RTCResult(code = 0, message = "joinRoom success")
		} else {
			newRoom.destroy()
			return RTCResult(code = joinErrCode, message = "joinRoom failed")
		}
	} catch (e: Exception) {
		console.error("[UTS RTC] joinRoom error:", e.message ?: "Unknown error")
		// newRoom is still null if the exception came before createRTCRoom returned, so the ?.
		// call skips destruction in that case.
		newRoom?.destroy()
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 离开房间
fun leaveRoom(): RTCResult {
	try {
		console.log("[UTS RTC] leaveRoom called")
		// Having no room is not an error and returns 0, which lets createEngine call this whether
		// or not a room exists.
		if (rtcRoom == null) {
			return RTCResult(code = 0, message = "no room to leave")
		}
		// If leaveRoom or destroy throws, rtcRoom keeps its old value and -1 is returned.
		rtcRoom!!.leaveRoom()
		rtcRoom!!.destroy()
		rtcRoom = null
		console.log("[UTS RTC] leaveRoom success")
		return RTCResult(code = 0, message = "leaveRoom success")
	} catch (e: Exception) {
		console.error("[UTS RTC] leaveRoom error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 销毁引擎
fun destroyEngine(): RTCResult {
	try {
		// Preview views are cleaned up first and that result is ignored, then the room, then the
		// engine. If the room teardown throws, the engine is not destroyed and -1 is returned.
		console.log("[UTS RTC] destroyEngine called")
		// 清理自动创建的预览窗口
		cleanupLocalVideoCanvas()
		// 离开房间
		if (rtcRoom != null) {
			rtcRoom!!.leaveRoom()
			rtcRoom!!.destroy()
			rtcRoom = null
		}
		// 销毁引擎
		if (rtcEngine != null) {
			// The engine is destroyed through a static call, and rtcEngine is cleared afterwards
			// so later calls see no engine.
			RTCEngine.destroyRTCEngine()
			rtcEngine = null
		}
		console.log("[UTS RTC] destroyEngine success")
		return RTCResult(code = 0, message = "destroyEngine success")
	} catch (e: Exception) {
		console.error("[UTS RTC] destroyEngine error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 开启麦克风采集
fun startAudioCapture(): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		val errCode = rtcEngine!!.startAudioCapture()
		console.log("[UTS RTC] startAudioCapture result:", errCode)
		// The SDK code is returned as-is, so any non-zero value means failure. Only 0 gets the
		// "success" message.
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "startAudioCapture failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] startAudioCapture error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 关闭麦克风采集
fun stopAudioCapture(): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		val errCode = rtcEngine!!.stopAudioCapture()
		console.log("[UTS RTC] stopAudioCapture result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "stopAudioCapture failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] stopAudioCapture error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 发布/停止发布本地音频流
fun muteLocalAudio(mute: Boolean?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// Both an engine and a joined room are required, because publishing audio is a room call.
		if (rtcRoom == null) {
			return RTCResult(code = -1, message = "room not joined, call joinRoom first")
		}
		// mute 默认为 false（即默认发布音频流）
		val mutePublish = mute ?: false
		// mute=true 时发布状态=false（不发布），mute=false 时发布状态=true
		val errCode = rtcRoom!!.publishStreamAudio(!mutePublish)
		console.log("[UTS RTC] muteLocalAudio:", mutePublish, "result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "muteLocalAudio failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] muteLocalAudio error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 开启音量回调
fun enableAudioPropertiesReport(options: EnableAudioPropertiesReportOptions?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 默认 interval=100ms，enableVad=true
		val interval = options?.interval ?: 100
		val enableVad = options?.enableVad ?: true
		// A null options object and an object with missing fields fall back to the same defaults.
		// The second constructor argument is always false here.
		val config = AudioPropertiesConfig(
			interval as Int,
			false,
			enableVad
		)
		val errCode = rtcEngine!!.enableAudioPropertiesReport(config)
		console.log("[UTS RTC] enableAudioPropertiesReport result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "enableAudioPropertiesReport failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] enableAudioPropertiesReport error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 发送房间信令消息 - 文本
fun sendRoomMessage(params: SendRoomMessageOptions?): RTCResult {
	try {
		if (rtcRoom == null) {
			return RTCResult(code = -1, message = "room not joined, call joinRoom first")
		}
		if (params == null || params.message == null) {
			return RTCResult(code = -1, message = "params or message is null")
		}
		// code is 0 whenever the SDK call returns, whatever value it gives. That value is only
		// exposed as data.messageId.
		val messageId = rtcRoom!!.sendRoomMessage(params.message)
		console.log("[UTS RTC] sendRoomMessage result:", messageId)
		return RTCResult(code = 0, message = "success", data = _uO("messageId" to messageId))
	} catch (e: Exception) {
		console.error("[UTS RTC] sendRoomMessage error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 发送房间信令消息 - 二进制（传入 Base64 编码字符串）
// 接受 Base64 编码字符串，内部解码为字节数组后发送
fun sendRoomBinaryMessage(params: SendRoomBinaryMessageOptions?): RTCResult {
	try {
		if (rtcRoom == null) {
			return RTCResult(code = -1, message = "room not joined, call joinRoom first")
		}
		if (params == null || params.message == null) {
			return RTCResult(code = -1, message = "params or message is null")
		}
		// Malformed Base64 throws before anything is sent, and the catch returns -1 with the
		// exception message.
		val bytes = Base64.decode(params.message, Base64.NO_WRAP)
		val messageId = rtcRoom!!.sendRoomBinaryMessage(bytes)
		console.log("[UTS RTC] sendRoomBinaryMessage result:", messageId)
		return RTCResult(code = 0, message = "success", data = _uO("messageId" to messageId))
	} catch (e: Exception) {
		console.error("[UTS RTC] sendRoomBinaryMessage error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 发送房间信令消息 - 向房间内指定用户发送二进制（传入 Base64 编码字符串）
// 接受 Base64 编码字符串，内部解码为字节数组后发送
fun sendUserBinaryMessage(params: SendUserBinaryMessageOptions?): RTCResult {
	try {
		if (rtcRoom == null) {
			return RTCResult(code = -1, message = "room not joined, call joinRoom first")
		}
		if (params == null || params.message == null || params.userId == null) {
			return RTCResult(code = -1, message = "params, message or userId is null")
		}
		val bytes = Base64.decode(params.message, Base64.NO_WRAP)
		// config 默认 2
		val msgConfig = MessageConfig.values()[(params.config ?: 2) as Int]
		val messageId = rtcRoom!!.sendUserBinaryMessage(params.userId, bytes, msgConfig)
		console.log("[UTS RTC] sendUserBinaryMessage result:", messageId)
		return RTCResult(code = 0, message = "success", data = _uO("messageId" to messageId))
	} catch (e: Exception) {
		console.error("[UTS RTC] sendUserBinaryMessage error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 开启本地视频流采集
fun startVideoCapture(): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		val errCode = rtcEngine!!.startVideoCapture()
		console.log("[UTS RTC] startVideoCapture result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "startVideoCapture failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] startVideoCapture error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 关闭本地视频流采集
fun stopVideoCapture(): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		val errCode = rtcEngine!!.stopVideoCapture()
		console.log("[UTS RTC] stopVideoCapture result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "stopVideoCapture failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] stopVideoCapture error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 开关视频流发布
// publish: true 发布视频流, false 停止发布
fun publishStreamVideo(publish: Boolean?): RTCResult {
	try {
		if (rtcRoom == null) {
			return RTCResult(code = -1, message = "room not joined, call joinRoom first")
		}
		// A null argument falls back to true, so calling with nothing turns video publishing on.
		val shouldPublish = publish ?: true
		val errCode = rtcRoom!!.publishStreamVideo(shouldPublish)
		console.log("[UTS RTC] publishStreamVideo:", shouldPublish, "result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "publishStreamVideo failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] publishStreamVideo error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 切换前后摄像头
// useFront: true-前置摄像头(默认), false-后置摄像头
fun switchCamera(useFront: Boolean?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		val cameraId = if (useFront ?: true) CameraId.CAMERA_ID_FRONT else CameraId.CAMERA_ID_BACK
		val errCode = rtcEngine!!.switchCamera(cameraId)
		console.log("[UTS RTC] switchCamera result:", errCode, "front:", useFront ?: true)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "switchCamera failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] switchCamera error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 设置视频编码配置
fun setVideoEncoderConfig(options: VideoEncoderConfigOptions?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		if (options == null) {
			return RTCResult(code = -1, message = "options is null")
		}
		// Only width, height, frame rate and maximum bitrate are set. Every other field keeps the
		// value the VideoEncoderConfig constructor gave it.
		val encoderConfig = VideoEncoderConfig()
		encoderConfig.width = options.width as Int
		encoderConfig.height = options.height as Int
		encoderConfig.frameRate = options.fps as Int
		// maxKbps * 1000 转换为 bps
		encoderConfig.maxBitrate = (options.maxKbps * 1000) as Int
		val errCode = rtcEngine!!.setVideoEncoderConfig(encoderConfig)
		console.log("[UTS RTC] setVideoEncoderConfig result:", errCode)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "setVideoEncoderConfig failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] setVideoEncoderConfig error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 设置本地视频画布
// 依次从缓存、DecorView 的 tag 查找视图，均未找到时自动创建悬浮预览窗口
fun setLocalVideoCanvas(options: SetLocalVideoCanvasOptions?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		if (options == null || options.viewId == null) {
			return RTCResult(code = -1, message = "options or viewId is null")
		}
		val engine = rtcEngine!!
		// The calling thread waits on this latch while the view work and the SDK call run on the
		// main looper. result is written there and read after await returns, and the latch pairing
		// makes those writes visible to the waiting thread.
		val latch = CountDownLatch(1)
		val result = RTCResult(code = 0, message = "success")
		val handler = Handler(Looper.getMainLooper())
		// Every exit from this block passes through the finally that counts down, including
		// return@post and caught exceptions, so await returns once the block has run.
		handler.post {
			try {
				// 第一步：尝试从缓存获取预览容器
				var previewView: Any? = getVideoViewMap().get(options.viewId)
				// 诊断：缓存中找到了但可能已从窗口分离
				if (previewView != null) {
					try {
						// A cached entry that is not a View throws on this cast and is dropped
						// just like a detached view. The tag search and the auto-create steps then
						// get their turn.
						val surfaceView = previewView as View
						if (!surfaceView.isAttachedToWindow()) {
							console.log("[UTS RTC] setLocalVideoCanvas: cached view is detached from window, clear and re-search")
							getVideoViewMap().delete(options.viewId)
							previewView = null
						}
					} catch (e: Exception) {
						console.log("[UTS RTC] setLocalVideoCanvas: cached view check failed, clear:", e.message)
						getVideoViewMap().delete(options.viewId)
						previewView = null
					}
				}
				// 缓存未命中 → tag 查找
				if (previewView == null) {
					previewView = findViewByTagInDecorView(options.viewId)
					if (previewView != null) {
						// 找到后缓存（下次直接命中）
						getVideoViewMap().set(options.viewId, previewView)
						console.log("[UTS RTC] setLocalVideoCanvas: found by tag, viewId:", options.viewId)
					}
				}

				if (previewView == null) {
					// 缓存与 tag 查找均未命中 → 采用全 native 的方式创建一个悬浮的 FrameLayout 做为预览容器
					val uniActivity = UTSAndroid.getUniActivity()
					console.log("[UTS RTC] setLocalVideoCanvas: tag search FAILED for viewId=", options.viewId, ", will auto-create on activity=", uniActivity?.toString() ?: "null")
					// With no activity the result is -2, and nothing is cached or recorded.
					if (uniActivity == null) {
						result.code = -2
						result.message = "view not registered and no activity to auto-create"
						return@post
					}
					// 创建一个半透明的浮动预览容器
					val previewContainer = FrameLayout(uniActivity)
					previewContainer.setBackgroundColor(Color.argb(35, 255, 255, 255)) // 半透明背景
					// 创建 SurfaceView 做为 RTC 引擎的本地预览渲染目标
					val previewSurface = SurfaceView(uniActivity)
					// setZOrderOnTop puts the surface above the window, so the preview draws over
					// the page content.
					previewSurface.setZOrderOnTop(true)
					previewSurface.setBackgroundColor(Color.TRANSPARENT)
					// 添加至容器内（四周留 2 像素边距）
					val surfaceParams = FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT
					)
					surfaceParams.setMargins(2, 2, 2, 2)
					previewContainer.addView(previewSurface, surfaceParams)

					// 使用用户传递的 left/top/width/height 参数（默认右上角）
					if (options.left == null && options.top == null) {
						// 默认：右上角 150x200
						previewContainer.setLayoutParams(
							FrameLayout.LayoutParams(
								150,
								200
							).apply {
								// This branch is taken when neither left nor top is given. The
								// container is then 150x200 pixels, pinned top-right with a
								// 100-pixel top margin and a 20-pixel right margin, and the width
								// and height options are ignored.
								gravity = Gravity.TOP or Gravity.RIGHT
								topMargin = 100
								rightMargin = 20
							}
						)
						console.log("[UTS RTC] auto-created preview (default), viewId:", options.viewId)
					} else {
						// Once left or top is given, each missing field gets its own default.
						// Example: left=40 alone gives 150x200 at left margin 40 and top margin
						// 100, measured from the top-left corner because no gravity is set.
						val w = (options.width ?: 150) as Int
						val h = (options.height ?: 200) as Int
						val left = (options.left ?: 0) as Int
						val top = (options.top ?: 100) as Int
						val lp = FrameLayout.LayoutParams(w, h)
						lp.leftMargin = left
						lp.topMargin = top
						previewContainer.setLayoutParams(lp)
						console.log("[UTS RTC] auto-created preview at pos, viewId:", options.viewId, "left:", left, "top:", top, "w:", w, "h:", h)
					}
					// 添加到 decorView
					val decorView = uniActivity.getWindow()?.getDecorView()
					// With a null decor view the container is never attached, but the
					// registration, the recording and the canvas call below still run.
					if (decorView != null) {
						(decorView as FrameLayout).addView(previewContainer)
						console.log("[UTS RTC] auto-created preview, viewId:", options.viewId)
					}
					// 注册到缓存（覆盖 -1）
					registerVideoView(options.viewId, previewSurface)
					// Recording the id lets cleanupLocalVideoCanvas remove the container later.
					// registerVideoView prefers a holder SurfaceView, so the map entry can differ
					// from previewSurface, while the canvas below always uses previewSurface.
					sAutoCreatedViewIds.push(options.viewId)
					previewView = previewSurface
				}
				// 类型断言为 SurfaceView
				val typedView = previewView as SurfaceView
				// 获取渲染模式
				val renderMode = options.renderMode ?: 2
				// 设置本地视频画布
				val canvas = VideoCanvas(typedView, renderMode as Int)
				val errCode = engine.setLocalVideoCanvas(canvas)
				console.log("[UTS RTC] setLocalVideoCanvas result:", errCode, "viewId:", options.viewId)
				result.code = errCode
				result.message = if (errCode == 0) "success" else "setLocalVideoCanvas failed"
			} catch (e: Exception) {
				val msg = e.message ?: "Unknown error"
				console.error("[UTS RTC] setLocalVideoCanvas error:", msg)
				// 清理无效的缓存条目（非 View 对象）
				// 下次调用时 tag 查找不命中 → 自动创建新 SurfaceView
				if (msg.indexOf("UTSJSONObject") >= 0 || msg.indexOf("cannot be cast") >= 0) {
					getVideoViewMap().delete(options.viewId)
					console.log("[UTS RTC] cleared invalid view entry, will auto-create on retry")
				}
				// Any failure inside the block gives -1 with the exception text. The outer catch
				// only covers failures while posting or waiting.
				result.code = -1
				result.message = msg
			} finally {
				latch.countDown()
			}
		}
		latch.await()
		return result
	} catch (e: Exception) {
		console.error("[UTS RTC] setLocalVideoCanvas error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 设置远端视频画布（视图需预先通过 registerVideoView 注册）
fun setRemoteVideoCanvas(options: SetRemoteVideoCanvasOptions?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		if (options == null || options.viewId == null || options.userId == null) {
			return RTCResult(code = -1, message = "options, viewId, or userId is null")
		}
		val engine = rtcEngine!!
		val latch = CountDownLatch(1)
		val result = RTCResult(code = 0, message = "success")
		val handler = Handler(Looper.getMainLooper())
		handler.post {
			try {
				// 获取已注册的视频视图载体
				val videoView: Any? = getVideoViewMap().get(options.viewId)
				// Unlike the local canvas, there is no tag search and no auto-creation here. Only
				// an existing map entry works, and an entry that is not a SurfaceView fails the
				// cast and returns -1.
				if (videoView == null) {
					result.code = -2
					result.message = "view not registered for viewId: " + options.viewId + ", register via registerVideoView"
					return@post
				}
				val renderMode = options.renderMode ?: 2
				// 设置远端视频画布
				val canvas = VideoCanvas(videoView as SurfaceView, renderMode as Int)
				val errCode = engine.setRemoteVideoCanvas(options.userId, canvas)
				console.log("[UTS RTC] setRemoteVideoCanvas result:", errCode, "userId:", options.userId)
				result.code = errCode
				result.message = if (errCode == 0) "success" else "setRemoteVideoCanvas failed"
			} catch (e: Exception) {
				val msg = e.message ?: "Unknown error"
				console.error("[UTS RTC] setRemoteVideoCanvas error:", msg)
				result.code = -1
				result.message = msg
			} finally {
				latch.countDown()
			}
		}
		latch.await()
		return result
	} catch (e: Exception) {
		console.error("[UTS RTC] setRemoteVideoCanvas error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 切换音频播放设备（输出设备）
// route 为 AudioRoute 的 id
fun setAudioRoute(route: Number?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 默认 3
		val requestedRoute = route ?: 3
		// 调用 SDK 设置路由
		val errCode = rtcEngine!!.setAudioRoute(AudioRoute.fromId(requestedRoute as Int))
		// 回读实际生效的路由
		val actualRoute = rtcEngine!!.getAudioRoute()
		// actualRouteInt starts as the requested id and is replaced only when the route read back
		// equals fromId of 1 to 5. For example, requesting 3 while the SDK reports the route for
		// id 2 returns and dispatches 2; a route matching none of them keeps 3.
		var actualRouteInt = requestedRoute.toInt()
		if (actualRoute == AudioRoute.fromId(2)) actualRouteInt = 2
		else if (actualRoute == AudioRoute.fromId(3)) actualRouteInt = 3
		else if (actualRoute == AudioRoute.fromId(1)) actualRouteInt = 1
		else if (actualRoute == AudioRoute.fromId(4)) actualRouteInt = 4
		else if (actualRoute == AudioRoute.fromId(5)) actualRouteInt = 5
		console.log("[UTS RTC] setAudioRoute result:", errCode, "requested:", requestedRoute, "actual:", actualRouteInt)
		// 上报实际路由事件
		dispatchEvent("onAudioRouteChanged", _uO("route" to actualRouteInt))
		// onAudioRouteChanged is dispatched even when errCode is non-zero, and it carries the
		// route read back rather than the one requested.
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "setAudioRoute failed", data = _uO("route" to actualRouteInt))
	} catch (e: Exception) {
		console.error("[UTS RTC] setAudioRoute error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 获取当前音频播放设备（输出设备）
// 返回 route 为 AudioRoute 的 id，无法识别时为 -1
fun getAudioRoute(): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 获取 AudioRoute 对象，并转换回数值
		val audioRoute = rtcEngine!!.getAudioRoute()
		// Unlike setAudioRoute, a route that matches none of the ids is reported as -1 rather than
		// falling back to a requested value.
		var route = -1
		if (audioRoute == AudioRoute.fromId(2)) route = 2
		else if (audioRoute == AudioRoute.fromId(3)) route = 3
		else if (audioRoute == AudioRoute.fromId(1)) route = 1
		else if (audioRoute == AudioRoute.fromId(4)) route = 4
		else if (audioRoute == AudioRoute.fromId(5)) route = 5
		return RTCResult(code = 0, message = "success", data = _uO("route" to route))
	} catch (e: Exception) {
		console.error("[UTS RTC] getAudioRoute error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 设置音频场景
// scenario 为 AudioScenarioType 的 id
fun setAudioScenario(scenario: Number?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 默认 1
		val scenarioValue = scenario ?: 1
		// The value is cast to Int before fromId. A Number that is not an Int at runtime fails the
		// cast, and the catch returns -1.
		val errCode = rtcEngine!!.setAudioScenario(AudioScenarioType.fromId(scenarioValue as Int))
		console.log("[UTS RTC] setAudioScenario result:", errCode, "scenario:", scenarioValue)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "setAudioScenario failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] setAudioScenario error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 设置默认音频播放设备
// route 为 AudioRoute 的 id
fun setDefaultAudioRoute(route: Number?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 默认 3
		val requestedRoute = route ?: 3
		// 调用 SDK 设置默认路由
		val errCode = rtcEngine!!.setDefaultAudioRoute(AudioRoute.fromId(requestedRoute as Int))
		// 回读实际生效的路由
		val actualRoute = rtcEngine!!.getAudioRoute()
		// The route reported and dispatched is the current route from getAudioRoute, which may
		// differ from the default just set.
		var actualRouteInt = requestedRoute.toInt()
		if (actualRoute == AudioRoute.fromId(2)) actualRouteInt = 2
		else if (actualRoute == AudioRoute.fromId(3)) actualRouteInt = 3
		else if (actualRoute == AudioRoute.fromId(1)) actualRouteInt = 1
		else if (actualRoute == AudioRoute.fromId(4)) actualRouteInt = 4
		else if (actualRoute == AudioRoute.fromId(5)) actualRouteInt = 5
		console.log("[UTS RTC] setDefaultAudioRoute result:", errCode, "requested:", requestedRoute, "actual:", actualRouteInt)
		// 上报实际路由事件
		dispatchEvent("onAudioRouteChanged", _uO("route" to actualRouteInt))
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "setDefaultAudioRoute failed", data = _uO("route" to actualRouteInt))
	} catch (e: Exception) {
		console.error("[UTS RTC] setDefaultAudioRoute error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// 设置播放音量（默认 100）
fun setPlaybackVolume(volume: Number?): RTCResult {
	try {
		if (rtcEngine == null) {
			return RTCResult(code = -1, message = "engine not created, call createEngine first")
		}
		// 默认 100
		val volumeValue = volume ?: 100
		// No range check is made here. The value goes to the SDK as an Int, and the SDK's code is
		// returned unchanged.
		val errCode = rtcEngine!!.setPlaybackVolume(volumeValue as Int)
		console.log("[UTS RTC] setPlaybackVolume result:", errCode, "volume:", volumeValue)
		return RTCResult(code = errCode, message = if (errCode == 0) "success" else "setPlaybackVolume failed")
	} catch (e: Exception) {
		console.error("[UTS RTC] setPlaybackVolume error:", e.message ?: "Unknown error")
		return RTCResult(code = -1, message = e.message ?: "Unknown error")
	}
}

// ==================== JS 桥接函数 ====================
// 以下函数为 JS 调用层的封装
// 原生 Kotlin 调用请直接使用上方无 ByJs 后缀的实际方法

fun onEventByJs(event: String, callback: UTSCallback): Unit {
	// The wrapper is created once and kept on the callback, so onEventByJs and offEventByJs called
	// with the same UTSCallback hand the same function object to the dispatcher.
	if (callback.fnJS == null) {
		callback.fnJS = fun(data: Any) { callback.invoke(data) }
	}
	onEvent(event, callback.fnJS as (data: Any) -> Unit)
}

fun offEventByJs(event: String, callback: UTSCallback): Unit {
	if (callback.fnJS == null) {
		callback.fnJS = fun(data: Any) { callback.invoke(data) }
	}
	offEvent(event, callback.fnJS as (data: Any) -> Unit)
}

fun clearAllEventListenersByJs(): RTCResult {
	return clearAllEventListeners()
}

fun registerVideoViewByJs(viewId: String, view: Any): Unit {
	registerVideoView(viewId, view)
}

fun unregisterVideoViewByJs(viewId: String): Unit {
	unregisterVideoView(viewId)
}

fun cleanupLocalVideoCanvasByJs(): RTCResult {
	return cleanupLocalVideoCanvas()
}

fun createEngineByJs(options: CreateEngineOptionsJSONObject?): RTCResult {
	// Only appId is copied from the script object. A null object becomes a null options argument,
	// which createEngine rejects with -1.
	return createEngine(if (options != null) CreateEngineOptions(appId = options.appId) else null)
}

fun updateTokenByJs(token: String?): RTCResult {
	return updateToken(token)
}

fun joinRoomByJs(options: JoinRoomOptionsJSONObject?): RTCResult {
	// The four fields are copied one-to-one. A null object reaches joinRoom as null and is
	// rejected with -1.
	return joinRoom(if (options != null) JoinRoomOptions(
		token = options.token,
		roomId = options.roomId,
		userId = options.userId,
		extraInfo = options.extraInfo,
	) else null)
}

fun leaveRoomByJs(): RTCResult {
	return leaveRoom()
}

fun destroyEngineByJs(): RTCResult {
	return destroyEngine()
}

fun startAudioCaptureByJs(): RTCResult {
	return startAudioCapture()
}

fun stopAudioCaptureByJs(): RTCResult {
	return stopAudioCapture()
}

fun muteLocalAudioByJs(mute: Boolean?): RTCResult {
	return muteLocalAudio(mute)
}

fun enableAudioPropertiesReportByJs(options: EnableAudioPropertiesReportOptionsJSONObject?): RTCResult {
	// A null interval or enableVad is passed on as null, so enableAudioPropertiesReport applies
	// its own defaults.
	return enableAudioPropertiesReport(if (options != null) EnableAudioPropertiesReportOptions(
		interval = options.interval,
		enableVad = options.enableVad,
	) else null)
}

fun sendRoomMessageByJs(params: SendRoomMessageOptionsJSONObject?): RTCResult {
	return sendRoomMessage(if (params != null) SendRoomMessageOptions(message = params.message) else null)
}

fun sendRoomBinaryMessageByJs(params: SendRoomBinaryMessageOptionsJSONObject?): RTCResult {
	return sendRoomBinaryMessage(if (params != null) SendRoomBinaryMessageOptions(message = params.message) else null)
}

fun sendUserBinaryMessageByJs(params: SendUserBinaryMessageOptionsJSONObject?): RTCResult {
	// config is copied as given, so a missing value still reaches the default index 2 in
	// sendUserBinaryMessage.
	return sendUserBinaryMessage(if (params != null) SendUserBinaryMessageOptions(
		userId = params.userId,
		message = params.message,
		config = params.config,
	) else null)
}

fun startVideoCaptureByJs(): RTCResult {
	return startVideoCapture()
}

fun stopVideoCaptureByJs(): RTCResult {
	return stopVideoCapture()
}

fun publishStreamVideoByJs(publish: Boolean?): RTCResult {
	return publishStreamVideo(publish)
}

fun switchCameraByJs(useFront: Boolean?): RTCResult {
	return switchCamera(useFront)
}

fun setVideoEncoderConfigByJs(options: VideoEncoderConfigOptionsJSONObject?): RTCResult {
	return setVideoEncoderConfig(if (options != null) VideoEncoderConfigOptions(
		width = options.width,
		height = options.height,
		fps = options.fps,
		maxKbps = options.maxKbps,
	) else null)
}

fun setLocalVideoCanvasByJs(options: SetLocalVideoCanvasOptionsJSONObject?): RTCResult {
	// left and top are passed through unchanged. Leaving both unset selects the fixed top-right
	// layout in setLocalVideoCanvas.
	return setLocalVideoCanvas(if (options != null) SetLocalVideoCanvasOptions(
		viewId = options.viewId,
		renderMode = options.renderMode,
		left = options.left,
		top = options.top,
		width = options.width,
		height = options.height,
	) else null)
}

fun setRemoteVideoCanvasByJs(options: SetRemoteVideoCanvasOptionsJSONObject?): RTCResult {
	return setRemoteVideoCanvas(if (options != null) SetRemoteVideoCanvasOptions(
		viewId = options.viewId,
		userId = options.userId,
		renderMode = options.renderMode,
	) else null)
}

fun setAudioRouteByJs(route: Number?): RTCResult {
	return setAudioRoute(route)
}

fun getAudioRouteByJs(): RTCResult {
	return getAudioRoute()
}

fun setAudioScenarioByJs(scenario: Number?): RTCResult {
	return setAudioScenario(scenario)
}

fun setDefaultAudioRouteByJs(route: Number?): RTCResult {
	return setDefaultAudioRoute(route)
}

/**
 * The number is passed straight through; the default of 100 is applied inside setPlaybackVolume.
 */
fun setPlaybackVolumeByJs(volume: Number?): RTCResult {
	return setPlaybackVolume(volume)
}
