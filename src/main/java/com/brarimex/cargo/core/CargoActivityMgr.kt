package com.brarimex.cargo.core

import java.util.Stack

object CargoActivityMgr {

    /**
     * Activities in creation order; the last pushed is the top and is what current returns.
     */
    private val stack: Stack<CargoBaseActivity<*>> = Stack()

    /**
     * Null when the stack is empty.
     */
    val current: CargoBaseActivity<*>?
        get() = stack.lastOrNull()

    fun push(activity: CargoBaseActivity<*>) {
        stack.add(activity)
    }

    /**
     * Finishes the top activity; does nothing on an empty stack.
     */
    fun pop() {
        current?.let {
            finish(it)
        }
    }

    /**
     * finish() is skipped if already finishing or destroyed (a screen destroyed for recreation
     * shares its window token with the new instance, which finish() would close), but the entry is
     * always removed from the stack.
     */
    fun <VM : CargoViewModel> finish(activity: CargoBaseActivity<out VM>) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
        stack.remove(activity)
    }

    /**
     * Activities of the same class as without stay open, matched by class rather than instance;
     * the whole stack is still cleared, so they are no longer tracked.
     */
    fun clear(without: CargoBaseActivity<*>? = null) {
        if (without == null) {
            stack.filter { !it.isFinishing }.forEach {
                it.finish()
            }

        } else {
            stack.filter {
                !it.isFinishing && it.javaClass != without.javaClass
            }.forEach {
                it.finish()
            }
        }
        stack.clear()
    }

    /**
     * WithoutFinishMark activities stay open and stay in the stack.
     */
    fun clearWithoutMark() {
        val iterator = stack.iterator()

        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity is WithoutFinishMark) {
                //跳过
            } else {
                if (!activity.isFinishing) {
                    activity.finish()
                    iterator.remove()
                }
            }
        }
    }

    fun exit() {
        clear()

    }

    interface WithoutFinishMark {

    }
}
