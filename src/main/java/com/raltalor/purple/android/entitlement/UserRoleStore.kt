package com.raltalor.purple.android.entitlement

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the current user's roles; rolesFlow lets callers observe each change made through
 * setRoles.
 */
interface UserRoleStore {
    /**
     * Sets the roles of the current user.
     *
     * @param roles The users roles.
     */
    fun setRoles(roles: List<String>)

    /**
     * A [StateFlow] that inquires the current user roles
     */
    val rolesFlow: StateFlow<List<String>>
}
