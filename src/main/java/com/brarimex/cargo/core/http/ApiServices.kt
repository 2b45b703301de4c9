/*
 * Declares the backend calls as a Retrofit interface, which AppRequest turns into a live client;
 * each method becomes an HTTP POST whose argument is sent as the request body. Every call is a
 * suspend function that returns a DataResult envelope, so it must run in a coroutine. Retrofit
 * throws on network failure or a non-2xx status instead of returning. The calls cover login, base
 * info, feedback, truck tasks, AI checks, profile edits and the transport flow.
 */
package com.brarimex.cargo.core.http

import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.PageResp
import com.brarimex.cargo.core.PageResq
import com.brarimex.cargo.core.data.BaseInfo
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.data.User
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Map parameters marked JvmSuppressWildcards keep Kotlin from declaring the value type with a
 * wildcard, so Retrofit sees the exact Map type when it picks a body converter.
 */
interface ApiServices {
    /**
     * 基础请求
     */
    @POST("/user/login/sendVcode")
    suspend fun sendPhoneCode(@Body params: Map<String, String>): DataResult<Any>

    /**
     * Takes the login fields as a plain string map, not LoginRequest; the returned LoginResp
     * carries the token and the user.
     */
    @POST("/user/login/login")
    suspend fun login(@Body body: Map<String, String>): DataResult<LoginResp>

    @POST("baseinfo/info")
    suspend fun queryAppBaseInfo(): DataResult<BaseInfo>

    //反馈
    @POST("/feedback/add")
    suspend fun postFeedback(@Body params: Map<String, @JvmSuppressWildcards Any>): DataResult<BaseInfo>

    //船队
    @POST("/fleet/list")
    suspend fun queryFleets(): DataResult<Any>

    /**
     * 卡车任务
     */
    //卡车任务
    @POST("/bookingordertruck/historyPage")
    suspend fun queryBookingOrderTruck(@Body params: Map<String, @JvmSuppressWildcards PageResq>): DataResult<PageResp<TruckTask>>

    //卡车任务状态
    @POST("/bookingordertruck/queryDriverStartOrder")
    suspend fun queryTruckOrderStatus(): DataResult<TruckTask>

    //卡车根据id
    @POST("/bookingordertruck/infoByCondition")
    suspend fun queryBookingOrderTruckById(@Body params: Map<String, String>): DataResult<TruckTask>

    /**
     * 智能识别
     */
    //智能识别
    @POST("/bookingordertruck/aiSubmit")
    suspend fun uploadAiCheckInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): DataResult<Any>

    //智能识别记录
    @POST("/aichecksteplog/add")
    suspend fun addAiCheckLog(@Body params: Map<String, @JvmSuppressWildcards Any?>): DataResult<Any>

    /**
     * 更新个人信息
     */
    //个人信息
    @POST("/fleetdriveruser/edit")
    suspend fun  updateUserInfo(@Body params: Map<String, String?>): DataResult<User>

    /**
     * 运输流程
     */
    //开始运输
    @POST("/bookingordertruck/startTransport")
    suspend fun startTransport(@Body transport: StartTransport): DataResult<Any>

    //上传导航路线
    @POST("/bookingordertruckrouteplan/add")
    suspend fun uploadNaviPath(@Body navi: UpNaviPath): DataResult<Any>

    //运输流程列表
    @POST("/bookingordertruck/queryOrderProgress")
    suspend fun queryTransportProgressList(@Body params: Map<String, @JvmSuppressWildcards String>): DataResult<TransportProgressList>

    //上传运输位置
    @POST("/bookingordertruck/transportLocation")
    suspend fun uploadLocation(@Body location: LocationUpload): DataResult<Any>

    //更新运输流程
    @POST("/bookingordertruck/transportProgress")
    suspend fun updateTransportProgress(@Body progress: UpdateTransportProgress): DataResult<Any>
}
