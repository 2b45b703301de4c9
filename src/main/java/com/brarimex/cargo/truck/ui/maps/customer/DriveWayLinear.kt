/*
 * Rebuilds its children on each call: one ImageView per lane, all with the same image and
 * differing only in alpha.
 */
package com.brarimex.cargo.truck.ui.maps.customer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.amap.api.navi.model.AMapLaneInfo
import com.brarimex.cargo.truck.R

/**
 * 车道信息: one lane image per lane; lanes that are not recommended (front lane 255) are dimmed.
 */
class DriveWayLinear @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun buildDriveWay(laneInfo: AMapLaneInfo) {
        removeAllViews()
        for (i in 0 until laneInfo.laneCount) {
            addView(ImageView(context).apply {
                setImageResource(R.drawable.lane00)
                // A lane with no frontLane entry counts as 255 and is dimmed. For example,
                // frontLane [255, 3] makes lane 0 35% opaque and lane 1 fully opaque.
                alpha = if (laneInfo.frontLane.getOrElse(i) { 255 } != 255) 1f else 0.35f
            })
        }
    }

    fun hide() {
        visibility = GONE
    }
}
