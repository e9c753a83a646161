/*
 * Typed UTS object holding a single appId string, annotated as not null.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CreateEngineOptions(
    @JsonNotNull
    open var appId: String
) : UTSObject()
