/*
 * Builds NavDirections for the login destination's actions through companion factories. Plain
 * actions become ActionOnlyNavDirections, the global action comes from NavGraphDirections, and the
 * web view action carries its url, title and title-bar flag in a Bundle.
 */
package com.brarimex.cargo.truck.ui.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.NavGraphDirections
import com.brarimex.cargo.truck.R

class LoginActivityDirections private constructor() {
  companion object {
    fun actionLoginActivity2ToProfileActivity(): NavDirections = ActionOnlyNavDirections(R.id.action_loginActivity2_to_profileActivity)

    fun actionLoginActivityToMainActivity(): NavDirections = ActionOnlyNavDirections(R.id.action_loginActivity_to_mainActivity)

    fun actionGlobalLoginActivity(): NavDirections = NavGraphDirections.actionGlobalLoginActivity()

    fun actionLoginActivityToWebViewFragment(url: String, title: String?, titleBarEnable:
        Boolean = true): NavDirections = ActionLoginActivityToWebViewFragment(url, title, titleBarEnable)
  }

  private data class ActionLoginActivityToWebViewFragment(
    val url: String,
    val title: String?,
    val titleBarEnable: Boolean = true) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginActivity_to_webViewFragment

    /**
     * Each field goes in under its own name; a null title is stored as a null string.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("titleBarEnable", this.titleBarEnable)
        return result
    }
  }
}
