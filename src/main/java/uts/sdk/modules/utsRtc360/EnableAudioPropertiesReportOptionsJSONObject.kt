/*
 * JSON-object form of the same fields; interval is lateinit and throws if read while unset.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

open class EnableAudioPropertiesReportOptionsJSONObject : UTSJSONObject() {

    open lateinit var interval: Number
    open var enableVad: Boolean? = null
}
