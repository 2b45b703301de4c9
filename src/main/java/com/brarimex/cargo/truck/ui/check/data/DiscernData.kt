/*
 * Describes one image for a request and gives each instance a generated request id that is sent
 * with both map forms.
 */
package com.brarimex.cargo.truck.ui.check.data

import com.google.gson.annotations.SerializedName

data class DiscernData(
    @SerializedName("index")
    val index: String = "",
    val imageName: String,
    val imageFile: String
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy. A copy therefore gets
     * a new id.
     */
    private val requestId = RandomX.getNumberByCondition()
    fun toMap(): Map<String, String> {
        return mapOf(
            "imgIndex" to index,
            "imageName" to imageName,
            "imageFile" to imageFile,
            "requestId" to requestId
        )
    }

    /**
     * Same as toMap, minus imageFile; the requestId is the same one.
     */
    fun toMapNoFile(): Map<String, String> {
        return mapOf(
            "imgIndex" to index,
            "imageName" to imageName,
            "requestId" to requestId
        )
    }
}
