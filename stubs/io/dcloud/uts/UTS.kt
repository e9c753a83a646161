// Stand-in for the uni-app runtime (io.dcloud.uts) that the host app ships with this plug-in.
// No registry serves it, so this holds only the members that the plug-in's files use,
// with JavaScript's meaning where the files rely on it. The host hands it the activity.
package io.dcloud.uts

import android.app.Activity
import android.util.Log
import java.math.BigDecimal
import java.math.RoundingMode

annotation class JsonNotNull

open class UTSObject

/** A JS object: its values are read by key, and toString shows them. */
open class UTSJSONObject(vararg pairs: Pair<String, Any?>) {
	private val values = linkedMapOf(*pairs)

	operator fun get(key: String): Any? = values[key]

	override fun toString(): String =
		values.entries.joinToString(",", "{", "}") { "\"" + it.key + "\":" + (if (it.value is String) "\"" + it.value + "\"" else it.value.toString()) }
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject = UTSJSONObject(*pairs)

/** A JS Map. */
class Map<K, V> {
	private val entries = LinkedHashMap<K, V>()

	fun get(key: K): V? = entries[key]

	fun set(key: K, value: V): Map<K, V> {
		entries[key] = value
		return this
	}

	fun delete(key: K): Boolean = entries.remove(key) != null

	fun clear() = entries.clear()
}

/** A JS Array, indexed by a Number; an index outside it reads as null (JS undefined). */
class UTSArray<E> : ArrayList<E>() {
	val length: Number
		get() = size

	fun push(vararg items: E): Number {
		addAll(items)
		return size
	}

	@Suppress("UNCHECKED_CAST")
	operator fun get(index: Number): E = getOrNull(index.toInt()) as E

	fun splice(start: Number, deleteCount: Number): UTSArray<E> {
		val removed = UTSArray<E>()
		repeat(minOf(deleteCount.toInt(), size - start.toInt())) { removed.add(removeAt(start.toInt())) }
		return removed
	}
}

fun <E> _uA(vararg items: E): UTSArray<E> {
	val array = UTSArray<E>()
	array.addAll(items)
	return array
}

/** for...of over an array: a listener may change the array while it is walked. */
fun <E> resolveUTSValueIterator(array: UTSArray<E>): Iterable<E> = array.toList()

/** console.log/warn/error: the host's console, Android's log. */
object console {
	fun log(vararg args: Any?) {
		Log.i("console", args.joinToString(" "))
	}

	fun warn(vararg args: Any?) {
		Log.w("console", args.joinToString(" "))
	}

	fun error(vararg args: Any?) {
		Log.e("console", args.joinToString(" "))
	}
}

object Date {
	fun now(): Number = System.currentTimeMillis()
}

object UTSAndroid {
	/** Set by the host when its activity starts. */
	var activity: Activity? = null

	fun getUniActivity(): Activity? = activity
}

/** A JS function handed to native code; the host makes one per function. */
abstract class UTSCallback {
	var fnJS: Any? = null

	abstract fun invoke(vararg args: Any?): Any?
}

// JS numbers: whole numbers stay Int (Long past Int's range), others are Double.
private fun Number.isWhole() = this is Int || this is Long || this is Short || this is Byte

private fun whole(value: Long): Number = if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value

fun numberEquals(a: Number, b: Number): Boolean = a.toDouble() == b.toDouble()

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.inc(): Number = if (isWhole()) whole(toLong() + 1) else toDouble() + 1

operator fun Number.minus(other: Number): Number =
	if (isWhole() && other.isWhole()) whole(toLong() - other.toLong()) else toDouble() - other.toDouble()

operator fun Number.times(other: Number): Number =
	if (isWhole() && other.isWhole()) whole(toLong() * other.toLong()) else toDouble() * other.toDouble()

operator fun Number.div(other: Number): Number =
	if (isWhole() && other.isWhole() && other.toLong() != 0L && toLong() % other.toLong() == 0L) whole(toLong() / other.toLong())
	else toDouble() / other.toDouble()

fun Number.toFixed(digits: Number): String =
	BigDecimal(toDouble()).setScale(digits.toInt(), RoundingMode.HALF_UP).toPlainString()

/** value.toString(radix) for a number; any other value as its own string. */
fun Any?.toString_number_nullable(radix: Number = 10): String = when {
	this is Number && (isWhole() || toDouble() % 1.0 == 0.0) -> java.lang.Long.toString(toLong(), radix.toInt())
	else -> toString()
}
