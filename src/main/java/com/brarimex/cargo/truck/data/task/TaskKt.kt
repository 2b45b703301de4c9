/*
 * Converts location, address and fleet-car models into map coordinates and route-search car info.
 */
package com.brarimex.cargo.truck.data.task

import com.amap.api.maps.model.LatLng
import com.brarimex.cargo.core.data.FleetCar
import com.brarimex.cargo.core.data.TransportLocation
import com.brarimex.cargo.core.data.UserAddress
import com.brarimex.cargo.truck.ui.maps.RouteSearchCarInfo

fun TransportLocation.toLatLng() = LatLng(latitude, longitude)

/**
 * Null coordinates default to 0.0, so an address without them maps to (0.0, 0.0).
 */
fun UserAddress.toLatLng() = LatLng(latitude ?: 0.0, longitude ?: 0.0)

/**
 * Arguments before carType are positional, so their order must match RouteSearchCarInfo's
 * constructor.
 */
fun FleetCar.toRouteSearchCarInfo() = RouteSearchCarInfo(
    province, number,
    axis, height,
    width, carLoad,
    weight, size, carType = cartype
)
