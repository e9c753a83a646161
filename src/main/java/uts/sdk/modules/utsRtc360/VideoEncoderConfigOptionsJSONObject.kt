/*
 * Holds the encoder settings as a UTSJSONObject subclass with typed Number properties.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.UTSJSONObject

@Suppress("INTERFACE_WITH_SUPERCLASS", "OVERRIDING_FINAL_MEMBER", "RETURN_TYPE_MISMATCH_ON_OVERRIDE", "CONFLICTING_OVERLOADS", "UNCHECKED_CAST")
open class VideoEncoderConfigOptionsJSONObject: UTSJSONObject() {
    /**
     * Every field is lateinit, so reading one that was never assigned throws rather than returning
     * null.
     */
    open lateinit var width: Number
    open lateinit var height: Number
    open lateinit var fps: Number
    open lateinit var maxKbps: Number
}
