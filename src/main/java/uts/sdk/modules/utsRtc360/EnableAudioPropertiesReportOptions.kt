/*
 * Typed options with a required interval number and an optional enableVad flag that defaults to
 * null.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class EnableAudioPropertiesReportOptions(
    @JsonNotNull
    open var interval: Number,
    open var enableVad: Boolean? = null
) : UTSObject()
