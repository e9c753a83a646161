/*
 * Holds the options for placing the local video view as a UTSObject: a view id, an optional render
 * mode, and an optional position and size.
 */
package uts.sdk.modules.utsRtc360

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Only viewId has no default, so callers must pass it. The other five fields stay null unless they
 * are set.
 */
@Suppress("INTERFACE_WITH_SUPERCLASS", "OVERRIDING_FINAL_MEMBER", "RETURN_TYPE_MISMATCH_ON_OVERRIDE", "CONFLICTING_OVERLOADS")
open class SetLocalVideoCanvasOptions(@JsonNotNull
                    open var viewId:String
                    
                    , open var renderMode:Number? = null
                    
                    , open var left:Number? = null
                    
                    , open var top:Number? = null
                    ,
open var width:Number? = null
                    ,
open var height:Number? = null
) : UTSObject() {
}
