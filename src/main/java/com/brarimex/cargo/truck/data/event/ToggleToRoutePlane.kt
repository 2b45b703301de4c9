/*
 * Holds a non-null truck task and one progress entry; equality compares both fields.
 */
package com.brarimex.cargo.truck.data.event

import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.data.TruckTask

data class ToggleToRoutePlane(val task: TruckTask, val tp: TransportProgress) // 切换回行驶中的状态
