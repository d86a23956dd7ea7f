/*
 * The single read-only property is the whole contract; an implementer may store it or compute it
 * on each read.
 */
package com.raltalor.purple.android

/**
 * An activity that gives its fragments, dialogs and preferences the [FragmentComponent] they
 * inject themselves from.
 */
interface HasPurpleActivityComponent {
    val purpleActivityComponent: FragmentComponent
}
