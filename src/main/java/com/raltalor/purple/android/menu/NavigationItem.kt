package com.raltalor.purple.android.menu

/**
 * An item of the app menu's header or footer, read from app_menu.xml.
 */
abstract class NavigationItem
