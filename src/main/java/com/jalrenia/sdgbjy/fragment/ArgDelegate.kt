/*
 * Both accessors work on the target fragment's arguments and create an empty Bundle first if there
 * is none, so reads and writes work before any arguments are set.
 */
package com.jalrenia.sdgbjy.fragment

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Keeps a property's value in the fragment's arguments bundle, under the property's name. */
class ArgDelegate<T>(private val target: Fragment) : ReadWriteProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (target.arguments == null) target.arguments = Bundle()
        // The cast is unchecked, so a stored value of a different type fails only where the caller
        // uses it.
        return target.requireArguments().get(property.name) as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        if (target.arguments == null) target.arguments = Bundle()
        // bundleOf picks the Bundle put method from the value's runtime type, and putAll merges
        // that single entry without clearing other arguments.
        target.requireArguments().putAll(bundleOf(property.name to value))
    }
}
