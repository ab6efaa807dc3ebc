/*
 * Carries a tab's title and two icon values for CommonTabLayout, which reads them through the
 * CustomTabEntity getters.
 */
package com.jalrenia.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One tab of a CommonTabLayout: its title and its selected / unselected icons.
 */
class TabEntity(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title

    override fun getTabSelectedIcon() = selectedIcon

    override fun getTabUnselectedIcon() = unSelectedIcon
}
