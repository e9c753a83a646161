/*
 * Typed options with required userId and message strings and an optional numeric config that
 * defaults to null.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SendUserBinaryMessageOptions(
    @JsonNotNull
    open var userId: String,
    @JsonNotNull
    open var message: String,
    open var config: Number? = null
) : UTSObject()
