package com.raltalor.purple.android.consent

/**
 * Represents the consent information for a specific vendor.
 *
 * @property vendorId The unique identifier of the vendor.
 * @property vendorGrant Indicates whether the consent has been granted to the vendor.
 * @property purposeGrants A map of purpose IDs and whether consent has been granted for each purpose.
 */
data class ConsentInfo(
    val vendorId: String,
    val vendorGrant: Boolean,
    val purposeGrants: Map<String, Boolean>,
)
