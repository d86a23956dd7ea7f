package com.raltalor.purple.android.entitlement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mu.KLogging as Logger
import app.storage.PersistentDataService

/**
 * The [UserRoleStore] implementation for Purple.
 * Offers the possibility to read and write user roles.
 * The current roles can be observed by [rolesFlow].
 *
 * @property persistentDataService The data service where the roles set by [setRoles] are stored.
 */
class PurpleUserManager(private val persistentDataService: PersistentDataService) : UserRoleStore {

    /**
     * The roles of the current user.
     */
    private val roles: MutableStateFlow<List<String>>

    init {
        // With nothing stored, the user starts as ROLE_ANONYMOUS.
        val roleString = persistentDataService.getString("PREF_USER_ROLES", "ROLE_ANONYMOUS")
        // Roles are stored comma-joined; a stored empty string splits into one empty role, not an
        // empty list.
        roles = MutableStateFlow((roleString ?: "").split(","))
    }

    override val rolesFlow: StateFlow<List<String>>
        get() = roles.asStateFlow()

    /**
     * Sets the users roles.
     *
     * @param roles The users roles.
     */
    override fun setRoles(roles: List<String>) {
        // An empty list is stored as ROLE_ANONYMOUS, so the flow never holds an empty list after
        // this call.
        if (roles.isEmpty()) {
            this.roles.value = listOf("ROLE_ANONYMOUS")
        } else {
            this.roles.value = roles
        }
        // Persisted after the flow update; roles containing a comma would split into several roles
        // on the next load.
        persistentDataService.putString("PREF_USER_ROLES", this.roles.value.joinToString(","))
        logger.debug { "New user roles: ${this.roles.value}" }
    }

    companion object : Logger()
}
