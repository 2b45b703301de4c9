/*
 * Holds the navigation code that a login result carries to the screen.
 */
package com.brarimex.cargo.truck.ui.login

data class LoginUIModel(val navCode: Int)
