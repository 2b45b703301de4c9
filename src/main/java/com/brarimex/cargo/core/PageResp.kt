/*
 * Generic JSON page of results with paging counters.
 */
package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

data class PageResp<T>(
        @SerializedName("currPage")
        val currPage: Int,
        @SerializedName("totalPage")
        val totalPage: Int,
        @SerializedName("pageSize")
        val pageSize: Int,
        @SerializedName("totalCount")
        val totalCount: Int,
        @SerializedName("list")
        val list: List<T>?
){
    /**
     * Done once the current page reaches the last; with totalPage 0 even page 1 counts as done.
     */
    fun isLoadCompleted():Boolean{
        return currPage>=totalPage
    }

}
