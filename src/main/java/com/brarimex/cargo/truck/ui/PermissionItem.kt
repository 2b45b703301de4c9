/*
 * Value holder for a permission's name, optional description, required flag and image.
 */
package com.brarimex.cargo.truck.ui

data class PermissionItem(
    val name: String,
    val desc: String?,
    val required: Boolean,
    val image: Int
)
