/*
 * JSON-object form of those fields; userId and message are lateinit, and config is nullable.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

open class SendUserBinaryMessageOptionsJSONObject : UTSJSONObject() {

    open lateinit var userId: String
    open lateinit var message: String
    open var config: Number? = null
}
