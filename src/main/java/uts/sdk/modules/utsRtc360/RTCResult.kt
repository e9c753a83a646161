/*
 * Typed result with a required numeric code and message, plus optional data of any type.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RTCResult(
    @JsonNotNull
    open var code: Number,
    @JsonNotNull
    open var message: String,
    open var data: Any? = null
) : UTSObject()
