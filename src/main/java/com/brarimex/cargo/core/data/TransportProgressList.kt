package com.brarimex.cargo.core.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 各运输状态节点
 */
data class TransportProgressList(
    // 下一节点
    @SerializedName("nextTransportNode")
    val nextTransportNode: TransportProgress?,
    // 运输进度列表
    @SerializedName("transportProgressList")
    val transportProgressList: List<TransportProgress>,
    // 当前节点
    @SerializedName("nowTransportNode")
    val nowTransportNode: TransportProgress?,
): Serializable
