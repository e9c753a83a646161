/*
 * JSON-object form with a lateinit message that throws if read while unset.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

open class SendRoomBinaryMessageOptionsJSONObject : UTSJSONObject() {

    open lateinit var message: String
}
