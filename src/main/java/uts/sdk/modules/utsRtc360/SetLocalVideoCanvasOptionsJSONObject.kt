/*
 * Holds the same local canvas options as a UTSJSONObject subclass, with typed properties in place
 * of constructor parameters.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

@Suppress("INTERFACE_WITH_SUPERCLASS", "OVERRIDING_FINAL_MEMBER", "RETURN_TYPE_MISMATCH_ON_OVERRIDE", "CONFLICTING_OVERLOADS", "UNCHECKED_CAST")
open class SetLocalVideoCanvasOptionsJSONObject: UTSJSONObject() {
    /**
     * viewId is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException. The nullable fields below read as null instead.
     */
    open lateinit var viewId: String
    open var renderMode: Number? = null
    open var left: Number? = null
    open var top: Number? = null
    open var width: Number? = null
    open var height: Number? = null
}
