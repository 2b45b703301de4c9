/*
 * Shared constants: trade direction, transport step codes, numeric task statuses, box recognition
 * keys and location upload timing.
 */
package com.brarimex.cargo.core.data

const val DIRECT_IMPORT = "IMPORT"
const val DIRECT_EXPORT = "EXPORT"

const val TRANSPORT_START = "START"//开始运输
const val TRANSPORT_GO_FACTORY = "GO_FACTORY"//前往工厂
const val TRANSPORT_ARRIVE_FACTORY = "ARRIVE_FACTORY"//已到达工厂
const val TRANSPORT_RECEIVE_CONTAINER = "RECEIVE_CONTAINER"//领取集装箱

const val TRANSPORT_AI_CHECK = "AI_CHECK"//ai检测
const val TRANSPORT_LOADING_COMPLETE = "LOADING_COMPLETE"//装货完成

const val TRANSPORT_GO_PORT = "GO_PORT"//前往码头
const val TRANSPORT_ARRIVE_PORT = "ARRIVE_PORT"//抵达码头
const val TRANSPORT_UNLOAD_COMPLETE = "UNLOAD_COMPLETE"//卸货完成

/**
 * Task statuses are numbers, unlike the string codes of the transport steps above.
 */
const val TASK_STATUS_START = 3//开始运输
const val TASK_STATUS_HANDING = 4//运输中
const val TASK_STATUS_FINISHED = 5//任务完成

const val MAERSKBOX_DISCERN = "caseDiscern"
const val MAERSKBOX_NUM_DISCERN = "caseNumDiscern"
const val MAERSKBOX_DISCERN_SUBMIT = "submitCheckBox"


/**
 * Minimum interval between location uploads: one minute in milliseconds.
 */
const val MIN_UPLOAD_LOCATION_DURATION = 60 * 1000L
/**
 * Derived as 60000 × 0.75 = 45000 ms, then truncated to Long.
 */
const val AMAP_LOCATION_GAP = (MIN_UPLOAD_LOCATION_DURATION * 0.75f).toLong()
