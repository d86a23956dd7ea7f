/*
 * One read-only property; an implementing application decides whether it holds the component or
 * builds it on access.
 */
package com.raltalor.purple.android

/**
 * The application that holds the [ApplicationComponent] its services and activities inject
 * themselves from.
 */
interface HasPurpleApplicationComponent {
    val purpleApplicationComponent: ApplicationComponent
}
