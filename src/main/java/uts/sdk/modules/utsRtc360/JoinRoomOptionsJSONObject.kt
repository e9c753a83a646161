/*
 * JSON-object form of the join fields; each of the three lateinit strings throws if read before it
 * is assigned.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

open class JoinRoomOptionsJSONObject : UTSJSONObject() {

    open lateinit var token: String
    open lateinit var roomId: String
    open lateinit var userId: String
    open var extraInfo: String? = null
}
