package com.brarimex.cargo.truck.ui.check.data

import com.brarimex.cargo.truck.TruckApp

import java.util.Random
import java.util.UUID

object RandomX {

    fun getNumberByUuid(): String {
        // Removing the four dashes leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * This gives 32 decimal digits, and leading zeros can occur.
     */
    fun getNumberByRandom(): String {
        val stringBuilder = StringBuilder()
        for (i in 0..31) {
            stringBuilder.append(Random().nextInt(10))
        }
        return stringBuilder.toString()
    }

    /**
     * A randomType of 0 selects the UUID form. Any other value selects the digit form.
     */
    fun getNumberByCondition() =
        if (TruckApp.app.randomType == 0) getNumberByUuid() else getNumberByRandom()
}
