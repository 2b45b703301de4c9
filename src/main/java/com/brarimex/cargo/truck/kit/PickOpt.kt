/*
 * An id and label pair whose toString returns only the name.
 */
package com.brarimex.cargo.truck.kit

data class PickOpt(val id: String, val name: String) {
    override fun toString(): String {
        return name
    }
}
