/*
 * Builds the OAuthConfig object type once, with no interfaces, and exposes it as a static field
 * and a getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class OAuthConfigHolder {
    companion object OAuthConfigCompanion {
        @JvmField val oAuthConfigType = ObjectType.Builder("OAuthConfig").build(

            )

        fun getOAuthConfigType() = oAuthConfigType
    }
}
