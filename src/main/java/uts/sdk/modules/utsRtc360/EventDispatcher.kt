/*
 * Keeps a callback list per event name. on appends to the list, off removes one matching callback,
 * dispatch calls each listener for an event in registration order with the same data, and clearAll
 * drops every list.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.resolveUTSValueIterator

internal open class EventDispatcher {
	private var eventListeners: Map<String, UTSArray<(data: Any) -> Unit>> = Map()

	open fun on(event: String, callback: (data: Any) -> Unit) {
		var listeners = this.eventListeners.get(event)
		if (listeners == null) {
			listeners = UTSArray()
			this.eventListeners.set(event, listeners)
		}
		listeners.push(callback)
	}

	open fun off(event: String, callback: (data: Any) -> Unit) {
		val listeners = this.eventListeners.get(event)
		if (listeners != null) {
			// indexOf finds the first match, so a callback registered twice needs two off calls to
			// remove it.
			val index = listeners.indexOf(callback)
			if (index >= 0) {
				listeners.splice(index, 1)
			}
		}
	}

	open fun dispatch(event: String, data: Any) {
		val listeners = this.eventListeners.get(event)
		if (listeners != null) {
			for (cb in resolveUTSValueIterator(listeners)) {
				(cb as (data: Any) -> Unit)(data)
			}
		}
	}

	open fun clearAll() {
		this.eventListeners.clear()
	}
}
