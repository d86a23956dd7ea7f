// Stand-in for the consent SDK's utilities (com.lorrefen.cmplibrary, not served here). Consents
// are kept as JSON in the SharedPreferences file "cmp_stand_in": vendor id -> granted and purposes.
package com.lorrefen.cmplibrary.util

import android.content.Context
import com.lorrefen.cmplibrary.model.exposed.GDPRConsent
import com.lorrefen.cmplibrary.model.exposed.GDPRPurposeGrants
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.model.exposed.SPGDPRConsent
import org.json.JSONObject

object SpUtils {
    private const val FILE = "cmp_stand_in"
    private const val KEY = "gdpr_grants"

    /**
     * Reads only this stub's own preferences file, not the SDK's own consent storage, and fills in
     * GDPR grants alone, with no CCPA part.
     */
    @JvmStatic
    fun userConsents(context: Context): SPConsents {
        val stored = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null)
            ?: return SPConsents()
        val json = JSONObject(stored)
        val grants = json.keys().asSequence().associateWith { vendor ->
            val entry = json.getJSONObject(vendor)
            val purposes = entry.getJSONObject("purposes")
            GDPRPurposeGrants(entry.getBoolean("granted"), purposes.keys().asSequence().associateWith { purposes.getBoolean(it) })
        }
        return SPConsents(SPGDPRConsent(GDPRConsent(grants)))
    }

    internal fun store(context: Context, grants: Map<String, GDPRPurposeGrants>) {
        val json = JSONObject()
        grants.forEach { (vendor, grant) ->
            json.put(vendor, JSONObject().put("granted", grant.granted).put("purposes", JSONObject(grant.purposeGrants)))
        }
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, json.toString()).apply()
    }
}
