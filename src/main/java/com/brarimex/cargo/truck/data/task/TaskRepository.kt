/*
 * Sends truck-task requests through AppRequest.send() inside safeApiCall and hands each outcome
 * back as a DataResult. Five of the seven calls also pass a message string to safeApiCall. The
 * route upload first reduces a navigation path to a short coordinate list before sending it.
 */
package com.brarimex.cargo.truck.data.task

import com.amap.api.maps.model.LatLng
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.PageResp
import com.brarimex.cargo.core.PageResq
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.http.AppRequest
import com.brarimex.cargo.core.http.LocationUpload
import com.brarimex.cargo.core.http.NaviLatLng
import com.brarimex.cargo.core.http.StartTransport
import com.brarimex.cargo.core.http.UpNaviPath
import com.brarimex.cargo.core.http.UpdateTransportProgress
import com.brarimex.cargo.core.safeApiCall
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.ui.maps.RouteNaviInfo
import com.brarimex.cargo.truck.ui.maps.toAppNaviLatLng

/**
 * Holds no state, so calls can be made in any order and each call builds its own request.
 */
class TaskRepository {
    suspend fun queryTruckTask(): DataResult<TruckTask> {
        return safeApiCall {
            AppRequest.send().queryTruckOrderStatus()
        }
    }

    suspend fun startTransport(transport: StartTransport): DataResult<Any> {
        return safeApiCall({
            AppRequest.send().startTransport(transport)
        }, "开始任务失败")
    }

    suspend fun uploadLocation(location: LocationUpload): DataResult<Any> {
        return safeApiCall({
            AppRequest.send().uploadLocation(location)
        }, "上传失败")
    }

    suspend fun updateTransportProgress(progress: UpdateTransportProgress): DataResult<Any> {
        return safeApiCall({
            AppRequest.send().updateTransportProgress(progress)
        }, "进度更新失败，请稍后重试")
    }

    suspend fun queryBookingOrderTruck(request: PageResq): DataResult<PageResp<TruckTask>> {
        return safeApiCall({
            // The page request is sent wrapped in a single-entry map under the key "page".
            AppRequest.send().queryBookingOrderTruck(mapOf("page" to request))
        }, "查询失败，请稍后重试")
    }

    suspend fun queryBookingOrderTruckById(id: String): DataResult<TruckTask> {
        return safeApiCall({
            // The id is sent as a single-entry map under the key "id".
            AppRequest.send().queryBookingOrderTruckById(mapOf("id" to id))
        }, "查询失败，请稍后重试")
    }

    suspend fun queryTransportProgressList(id: String): DataResult<TransportProgressList> {
        return safeApiCall({
            AppRequest.send().queryTransportProgressList(mapOf("id" to id))
        }, "运输节点数据查询失败，请稍后重试")
    }

    suspend fun uploadRouteNaviPath(
        transportNodeType: String,
        truckTask: TruckTask,
        startPoint: LatLng,
        targetPoint: LatLng,
        info: RouteNaviInfo,
    ): DataResult<Any> {
        // Route points: first coordinate of every step, framed by start and target points
        val coords = info.path.steps.map { it.coords.first().toAppNaviLatLng() }.toMutableList()
        // Inserting at index 0 makes the list begin at the start point. For example, three steps
        // give five points in total.
        coords.add(
            0,
            NaviLatLng(startPoint.latitude, startPoint.longitude)
        )
        coords.add(NaviLatLng(targetPoint.latitude, targetPoint.longitude))
        // Logging the full coordList size next to the reduced count shows how far the path was
        // thinned.
        Logger.d("TaskRepository", "coord size = ${info.path.coordList.size}")
        Logger.d("TaskRepository", "coord new size = ${coords.size}")
        // Waypoints are copied in order into a separate list.
        val wayList = info.path.wayPoint.map {
            NaviLatLng(
                it.latitude,
                it.longitude
            )
        }
        Logger.d("TaskRepository", "wayList size = ${info.path.wayPoint.size} }")
        // The distance is narrowed to Float and totalTimestamp to Long to fit UpNaviPath.
        val path = UpNaviPath(
            truckTask.id, transportNodeType, coords, info.distance.toFloat(), info.totalTimestamp.toLong(), wayList
        )
        // Unlike most calls here, no message string is passed to safeApiCall.
        return safeApiCall {
            AppRequest.send().uploadNaviPath(path)
        }
    }
}
