/*
 * Robolectric tests for the shared dialogs, shown over a web view activity. The message dialog is
 * checked for its title, message, button texts, hidden cancel button, non-cancelable state and
 * click callbacks. The bottom dialog is checked for its items, title, close button and bottom
 * gravity. The loading dialog is driven through the activity's view model.
 */
package com.brarimex.cargo.core

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brarimex.cargo.core.uix.LoadingDialog
import com.brarimex.cargo.core.uix.NormalBottomDialog
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh activity.
     */
    private val act = Robolectric.buildActivity(MCUIWebViewActivity::class.java, Intent().putExtra("url", "about:blank")).setup().get()
    private fun text(v: View?) = (v as TextView).text.toString()

    @Test
    fun messageDialog() {
        var ok = 0
        var cancel = 0
        NormalMessageDialog.newInstance("权限申请", "权限被拒绝将无法正常使用").setOkText("申请").setCancelShown(false)
            .setOnPositiveClick { ok++ }.show(act.supportFragmentManager, "m")
        // DialogFragment.show commits a fragment transaction that does not run at once, so the
        // latest dialog is read only after idle.
        idle()
        var d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("权限申请", text(d.findViewById(R.id.alertTitle)))
        assertEquals("权限被拒绝将无法正常使用", text(d.findViewById(android.R.id.message)))
        assertEquals("申请", d.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // Hiding the negative button leaves it in place, so getButton still returns a view, now
        // GONE.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertFalse(shadowOf(d).isCancelable)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        // One positive click runs the callback once and dismisses the dialog.
        assertEquals(1, ok); assertFalse(d.isShowing)
        NormalMessageDialog.newInstance("即将跳转", null).setOnPositiveClick { ok++ }.setOnNegativeClick { cancel++ }
            .show(act.supportFragmentManager, "n")
        idle()
        d = ShadowDialog.getLatestDialog() as AlertDialog
        // With no button texts set, the defaults are 确定 and 取消; a null message is accepted.
        assertEquals("确定", d.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        // ok stays 1 because the negative click reaches only the negative callback.
        assertEquals(1, ok); assertEquals(1, cancel)
    }

    @Test
    fun bottomDialog() {
        var picked = -1
        var closed = 0
        NormalBottomDialog.newInstance("选择", arrayListOf("拍照", "相册")).setOkText("关闭")
            .setOnItemWhichClick { _, i -> picked = i }.setOnPositiveClick { closed++ }.show(act.supportFragmentManager, "b")
        idle()
        var d = ShadowDialog.getLatestDialog()
        val ll = d.findViewById<LinearLayout>(R.id.ll)
        // Items become children of ll in list order, so index 1 is the second item.
        assertEquals("拍照", text(ll.getChildAt(0))); assertEquals("相册", text(ll.getChildAt(1)))
        assertEquals("选择", text(d.findViewById(R.id.titleView)))
        assertEquals(Gravity.BOTTOM, d.window!!.attributes.gravity)
        ll.getChildAt(1).performClick()
        // The item callback receives the index; picked starts at -1, so a missed click fails the
        // test.
        assertEquals(1, picked)
        d.findViewById<TextView>(R.id.btnOk).run { assertEquals("关闭", text.toString()); performClick() }
        assertEquals(1, closed)
        // items is passed by name, leaving the title at its default.
        NormalBottomDialog.newInstance(items = arrayListOf("a")).setOkShown(false).show(act.supportFragmentManager, "c")
        idle()
        d = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, d.findViewById<View>(R.id.titleView).visibility)
        assertEquals(View.GONE, d.findViewById<View>(R.id.btnOk).visibility)
    }

    @Test
    fun loadingFromViewModel() {
        // The false argument shows up below as a non-cancelable dialog.
        act.viewModel.showLoading("上传中", false)
        idle()
        val d = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(d.isShowing); assertFalse(shadowOf(d).isCancelable)
        val t = d.findViewById<TextView>(R.id.text)!!
        assertEquals("上传中", t.text.toString())
        act.viewModel.showLoading(null); idle()
        // A second showLoading reuses the same dialog, and a null text falls back to the default
        // text.
        assertSame(d, ShadowDialog.getLatestDialog()); assertEquals("加载中...", t.text.toString())
        // This call goes straight through the activity and is checked without idle.
        act.showLoading(""); assertEquals(View.GONE, t.visibility)
        act.viewModel.hideLoading(); idle()
        assertFalse(d.isShowing)
    }
}
