package com.brarimex.cargo.core

import android.content.Intent
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.RouterActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityMgrTest {
    private fun page() = Robolectric.buildActivity(MCUIWebViewActivity::class.java, Intent().putExtra("url", "about:blank")).setup()

    @Test
    fun stackPopClearExit() {
        CargoActivityMgr.clear()
        val a = page().get()
        val b = page().get()
        assertSame(b, CargoActivityMgr.current)
        CargoActivityMgr.pop()
        assertTrue(b.isFinishing); assertSame(a, CargoActivityMgr.current)
        // a screen destroyed by the system leaves the stack too
        page().pause().stop().destroy()
        assertSame(a, CargoActivityMgr.current)
        // one recreated on a configuration change: the old instance leaves unfinished, the new is current
        val rotated = page()
        val old = rotated.get()
        rotated.recreate()
        assertFalse(old.isFinishing); assertSame(rotated.get(), CargoActivityMgr.current)
        // clearWithoutMark keeps the router (marked) open and tracked
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        val d = page().get()
        CargoActivityMgr.clearWithoutMark()
        assertTrue(a.isFinishing && d.isFinishing); assertFalse(router.isFinishing)
        assertSame(router, CargoActivityMgr.current)
        // clear(without) keeps screens of that class open, untracked
        val e = page().get()
        CargoActivityMgr.clear(e)
        assertTrue(router.isFinishing); assertFalse(e.isFinishing); assertNull(CargoActivityMgr.current)
        val f = page().get()
        CargoActivityMgr.exit()
        assertTrue(f.isFinishing); assertNull(CargoActivityMgr.current)
        CargoActivityMgr.pop() // empty: nothing happens
    }
}
