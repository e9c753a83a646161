/*
 * JSON-object form of the appId option; reading appId before it is assigned throws.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

open class CreateEngineOptionsJSONObject : UTSJSONObject() {

    open lateinit var appId: String
}
