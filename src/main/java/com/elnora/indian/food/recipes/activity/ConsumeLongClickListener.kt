/*
 * Returns true for every long press, consuming it before default handling.
 */
package com.elnora.indian.food.recipes.activity

import android.view.View

internal class ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return true
    }
}
