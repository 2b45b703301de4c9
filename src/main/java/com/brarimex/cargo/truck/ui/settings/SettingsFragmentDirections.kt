/*
 * Builds navigation directions for the settings screen, each pairing an action id with an argument
 * Bundle for NavController.navigate. The feedback action carries no arguments, while the web view
 * action packs a url, an optional title and a title bar flag.
 */
package com.brarimex.cargo.truck.ui.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.R

class SettingsFragmentDirections private constructor() {
  private data class ActionSettingsFragmentToWebViewFragment3(
    public val url: String,
    public val title: String?,
    public val titleBarEnable: Boolean = true
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_settingsFragment_to_webViewFragment3

    /**
     * A new Bundle is built on each call. Its keys must match the destination's argument names,
     * and a null title is stored as null.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("titleBarEnable", this.titleBarEnable)
        return result
    }
  }

  public companion object {
    public fun actionSettingsFragmentToFeedbackFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_feedbackFragment)

    /**
     * When the caller omits titleBarEnable, it is true.
     */
    public fun actionSettingsFragmentToWebViewFragment3(
      url: String,
      title: String?,
      titleBarEnable: Boolean = true
    ): NavDirections = ActionSettingsFragmentToWebViewFragment3(url, title, titleBarEnable)
  }
}
