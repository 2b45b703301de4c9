// Stand-in for the AMap search SDK's truck routing (com.amap.api.services.route), an online service.
// calculateTruckRouteAsyn posts, on the main looper, a result with one path of straight steps from the
// start through the passed-by points to the end (traffic "畅通") and code 1000, or code 1901 (invalid
// parameters) and no result when start equals end.
package com.amap.api.services.route

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint

class TMC(val status: String, val polyline: List<LatLonPoint>)

class TruckStep(val polyline: List<LatLonPoint>, val tmCs: List<TMC>)

class TruckPath(val steps: List<TruckStep>) {
    val polyline get() = steps.flatMap { it.polyline }
}

class TruckRouteRestult(val paths: List<TruckPath>, val startPos: LatLonPoint, val targetPos: LatLonPoint)

class RouteSearch(context: Context) {
    fun interface OnTruckRouteSearchListener {
        fun onTruckRouteSearched(result: TruckRouteRestult?, errorCode: Int)
    }

    // Plate and truck data are taken but not used: the stand-in knows no restrictions.
    class FromAndTo(val from: LatLonPoint, val to: LatLonPoint) {
        fun setPlateProvince(p: String?) {}
        fun setPlateNumber(n: String?) {}
    }

    class TruckRouteQuery(val fromAndTo: FromAndTo, mode: Int, val passedByPoints: List<LatLonPoint>?, truckSize: Int) {
        fun setTruckAxis(axis: Int) {}
        fun setTruckLoad(load: Float) {}
        fun setTruckWeight(weight: Float) {}
        fun setTruckHeight(height: Float) {}
        fun setTruckWidth(width: Float) {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnTruckRouteSearchListener? = null

    fun setOnTruckRouteSearchListener(l: OnTruckRouteSearchListener?) { listener = l }

    fun calculateTruckRouteAsyn(query: TruckRouteQuery) {
        val from = query.fromAndTo.from; val to = query.fromAndTo.to
        val points = listOf(from) + query.passedByPoints.orEmpty() + to
        val result = if (from == to) null else TruckRouteRestult(listOf(TruckPath(points.zipWithNext { a, b ->
            TruckStep(listOf(a, b), listOf(TMC("畅通", listOf(a, b))))
        })), from, to)
        handler.post { listener?.onTruckRouteSearched(result, if (result == null) 1901 else 1000) }
    }
}
