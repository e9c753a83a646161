/*
 * Holds the video encoder settings (frame size, frame rate and bitrate cap) as a UTSObject.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * All four fields are non-null and have no defaults, so every construction must supply width,
 * height, fps and maxKbps.
 */
@Suppress("INTERFACE_WITH_SUPERCLASS", "OVERRIDING_FINAL_MEMBER", "RETURN_TYPE_MISMATCH_ON_OVERRIDE", "CONFLICTING_OVERLOADS")
open class VideoEncoderConfigOptions(@JsonNotNull
                    open var width:Number
                    ,
@JsonNotNull
open var height:Number,
@JsonNotNull
open var fps:Number,
@JsonNotNull
open var maxKbps:Number
) : UTSObject() {
}
