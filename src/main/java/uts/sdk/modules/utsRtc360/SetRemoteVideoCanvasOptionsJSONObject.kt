/*
 * Holds the remote canvas options as a UTSJSONObject subclass with typed properties.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

@Suppress("INTERFACE_WITH_SUPERCLASS", "OVERRIDING_FINAL_MEMBER", "RETURN_TYPE_MISMATCH_ON_OVERRIDE", "CONFLICTING_OVERLOADS", "UNCHECKED_CAST")
open class SetRemoteVideoCanvasOptionsJSONObject: UTSJSONObject() {
    /**
     * Both ids are lateinit, so reading either one before it is assigned throws.
     */
    open lateinit var viewId: String
    open lateinit var userId: String
    open var renderMode: Number? = null
}
