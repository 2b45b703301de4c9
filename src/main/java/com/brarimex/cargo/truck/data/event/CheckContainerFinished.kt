/*
 * Immutable holder pairing an optional task id with an optional transport progress list.
 */
package com.brarimex.cargo.truck.data.event

import com.brarimex.cargo.core.data.TransportProgressList

data class CheckContainerFinished(val taskId: String?,val tp: TransportProgressList?)
