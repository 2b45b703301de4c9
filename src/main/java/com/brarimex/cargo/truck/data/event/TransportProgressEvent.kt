/*
 * Carries a truck task, one progress entry and a progress list; only the list may be null.
 */
package com.brarimex.cargo.truck.data.event

import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask

data class TransportProgressEvent(val task: TruckTask,val tp: TransportProgress, val progressList: TransportProgressList?) // 到点提货/送货
