package com.brarimex.cargo.truck.ui.check

/**
 * The only allowed file extension is upper-case JPG.
 */
val EXTENSION_WHITELIST = arrayOf("JPG")
