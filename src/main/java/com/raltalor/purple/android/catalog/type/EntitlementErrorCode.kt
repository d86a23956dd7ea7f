package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class EntitlementErrorCode(val rawValue: String) {
  AUTHENTICATION_ERROR("AUTHENTICATION_ERROR"),
  INSTALLATION_LIMIT_EXCEEDED("INSTALLATION_LIMIT_EXCEEDED"),
  PARAMETER_ERROR_IN_REMOTE_SYSTEM("PARAMETER_ERROR_IN_REMOTE_SYSTEM"),
  SYSTEM_ERROR_IN_REMOTE_SYSTEM("SYSTEM_ERROR_IN_REMOTE_SYSTEM"),
  UNKNOWN("UNKNOWN"),
  USER_DEACTIVATED("USER_DEACTIVATED"),
  WRONG_PASSWORD("WRONG_PASSWORD"),
  WRONG_PASSWORD_OR_USERNAME("WRONG_PASSWORD_OR_USERNAME"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * This list includes UNKNOWN, a server error code, but not UNKNOWN__, which belongs to the
     * client alone.
     */
    val type: EnumType = EnumType("EntitlementErrorCode", listOf("AUTHENTICATION_ERROR",
        "INSTALLATION_LIMIT_EXCEEDED", "PARAMETER_ERROR_IN_REMOTE_SYSTEM",
        "SYSTEM_ERROR_IN_REMOTE_SYSTEM", "UNKNOWN", "USER_DEACTIVATED", "WRONG_PASSWORD",
        "WRONG_PASSWORD_OR_USERNAME"))

    /**
     * Both UNKNOWN and UNKNOWN__ can come out of this lookup: the first when the server sends
     * "UNKNOWN", the second when the string matches no entry; treat them as separate cases.
     */
    fun fromRawValue(rawValue: String): EntitlementErrorCode = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
