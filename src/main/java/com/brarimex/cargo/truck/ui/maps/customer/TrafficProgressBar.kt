/*
 * Draws the remaining route as a vertical bar. update stores the total length, the remaining
 * length and the ordered traffic segments, then asks for a redraw. onDraw maps each segment's
 * overlap with the remaining distance to a coloured band.
 */
package com.brarimex.cargo.truck.ui.maps.customer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.amap.api.navi.model.AMapTrafficStatus

/**
 * 路况光柱: the part of the route left, bottom at the car and top at the end, coloured by traffic
 * status (0 unknown, 1 smooth, 2 slow, 3 jam, 4 very jam).
 */
class TrafficProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint()
    private var statuses: List<AMapTrafficStatus> = emptyList()
    var total = 0; private set
    var retain = 0; private set

    fun update(total: Int, retain: Int, trafficStatuses: List<AMapTrafficStatus>?) {
        this.total = total
        this.retain = retain.coerceIn(0, total)
        statuses = trafficStatuses.orEmpty()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.LTGRAY)
        // With nothing left, or before the first update, only the grey background is drawn; this
        // also keeps y from dividing by zero.
        if (retain <= 0) return
        val passed = total - retain
        var start = 0
        statuses.forEach {
            // Segments lie end to end from distance 0. With total 1000 and retain 400, passed is
            // 600. A segment at 500..800 is then drawn from 600 to 800: y(800) is half the height
            // and y(600) is the bottom.
            val from = maxOf(start, passed)
            val to = minOf(start + it.length, total)
            if (to > from) {
                // A status outside 0..4 uses the first colour.
                paint.color = COLORS.getOrElse(it.status) { COLORS[0] }
                canvas.drawRect(0f, y(to, passed), width.toFloat(), y(from, passed), paint)
            }
            start += it.length
        }
    }

    private fun y(distance: Int, passed: Int) = height * (1f - (distance - passed).toFloat() / retain)

    companion object {
        private val COLORS = intArrayOf(0xFF3D8BFF.toInt(), 0xFF05C300.toInt(), 0xFFFFBA00.toInt(), 0xFFF31D20.toInt(), 0xFFA8090A.toInt())
    }
}
