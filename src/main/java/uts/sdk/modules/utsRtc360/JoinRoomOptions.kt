/*
 * Typed options with required token, roomId and userId strings, plus an optional extraInfo that
 * defaults to null.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class JoinRoomOptions(
    @JsonNotNull
    open var token: String,
    @JsonNotNull
    open var roomId: String,
    @JsonNotNull
    open var userId: String,
    open var extraInfo: String? = null
) : UTSObject()
