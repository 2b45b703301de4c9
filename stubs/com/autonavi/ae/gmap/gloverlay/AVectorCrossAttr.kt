// Stand-in for the AMap navigation SDK's com.autonavi.ae.gmap.gloverlay.AVectorCrossAttr: the look of
// the 3D cross overlay, kept as the project sets it.
package com.autonavi.ae.gmap.gloverlay

import android.graphics.Rect

class AVectorCrossAttr {
    var stAreaRect: Rect? = null
    var stAreaColor = 0
    var fArrowBorderWidth = 0
    var stArrowBorderColor = 0
    var fArrowLineWidth = 0
    var stArrowLineColor = 0
    var dayMode = true
}
