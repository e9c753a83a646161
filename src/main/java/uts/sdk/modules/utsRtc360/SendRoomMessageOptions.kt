/*
 * Typed options holding a single required message string, marked not null.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SendRoomMessageOptions(
    @JsonNotNull
    open var message: String
) : UTSObject()
