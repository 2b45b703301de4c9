package com.brarimex.cargo.truck.data.event

/**
 * Has no fields, so every instance means the same stop signal.
 */
class StopRouteNaviEvent // 停止 RouteNavi
