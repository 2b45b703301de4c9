package com.brarimex.cargo.core

/**
 * Result code strings; const val is inlined at call sites, so a changed value needs callers
 * recompiled.
 */
const val DATA_OK = "SYSTEM_SUCCESS"
const val DATA_SYSTEM_ERR = "SYSTEM_ERR"
const val DATA_TOKEN_INVALID = "SYSTEM_TOKEN_INVALID"
const val ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT = "ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT"
