/*
 * Holds the options for showing one remote user's video in a view as a UTSObject.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Both viewId and userId are required and have no default. renderMode may be omitted and stays
 * null.
 */
@Suppress("INTERFACE_WITH_SUPERCLASS", "OVERRIDING_FINAL_MEMBER", "RETURN_TYPE_MISMATCH_ON_OVERRIDE", "CONFLICTING_OVERLOADS")
open class SetRemoteVideoCanvasOptions(@JsonNotNull
                    open var viewId:String
                    ,
@JsonNotNull
open var userId:String
                    
                    , open var renderMode:Number? = null
) : UTSObject() {
}
