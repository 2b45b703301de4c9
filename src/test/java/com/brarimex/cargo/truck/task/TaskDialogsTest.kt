/*
 * Shows TaskFlowDialog and TaskAcceptFragment on a bare AppCompatActivity and checks their texts,
 * cancel rules and button callbacks. show() commits each fragment and idles so that its Dialog
 * exists before views are read.
 */
package com.brarimex.cargo.truck.task

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.dialog.TaskFlowDialog
import com.brarimex.cargo.truck.ui.task.TaskAcceptFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskDialogsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity, created on the
     * first show().
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun show(f: androidx.fragment.app.DialogFragment): Dialog {
        f.show(activity.supportFragmentManager, null)
        idle()
        return f.dialog!!
    }

    @Test
    fun taskFlowDialogShowsItsTextsAndRunsItsActions() {
        var ok: Dialog? = null
        var cancels = 0
        val d = show(TaskFlowDialog().setTitle("前往工厂").setPositiveButton { ok = it; it.dismiss() }.setNegativeButton("不了") { cancels++ })
        assertEquals(listOf("前往工厂", "是的", "不了"), listOf(d.text(R.id.titleView), d.text(R.id.btnOk), d.text(R.id.btnCancel)))
        assertFalse(shadowOf(d).isCancelable || shadowOf(d).isCancelableOnTouchOutside)
        // Neither back nor the cancel button closes this dialog. Back is ignored because the
        // dialog is not cancelable, and the cancel click only runs its action, so cancels is 1 and
        // the dialog is still showing.
        d.onBackPressed()
        d.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(d.isShowing)
        assertEquals(1, cancels)
        // The OK action is handed this same Dialog instance.
        d.findViewById<View>(R.id.btnOk).performClick()
        assertSame(d, ok)
        assertFalse(d.isShowing)

        // With a null positive label and no negative button set, both buttons stay hidden; with
        // the label omitted, as above, OK reads "是的".
        val bare = show(TaskFlowDialog().setTitle("AI验箱").setPositiveButton(null) {})
        assertFalse(bare.findViewById<View>(R.id.btnOk).isVisible || bare.findViewById<View>(R.id.btnCancel).isVisible)
    }

    @Test
    fun acceptDialogRunsItsListenerAndCloses() {
        var accepted = 0
        // Unlike the flow dialog, this one can be cancelled with back but not by an outside touch.
        // OK runs the listener once and closes it.
        val d = show(TaskAcceptFragment().setOnClickListener { accepted++ })
        assertTrue(shadowOf(d).isCancelable && !shadowOf(d).isCancelableOnTouchOutside)
        assertEquals("确认接受", d.text(R.id.btnOk))
        d.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(1, accepted)
        assertFalse(d.isShowing)
    }
}
