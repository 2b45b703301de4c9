package com.brarimex.cargo.truck.data.uimodel

/**
 * @description 分页
 * @projectName truck
 * @package com.brarimex.cargo.truck.data.uimodel
 */
data class PageUiModel<T>(
    val success: Boolean,
    val refresh: Boolean,
    val data: T?
)
