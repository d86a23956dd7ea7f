package com.raltalor.purple.android.entitlement

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Interface for communication service to receive a user token
 *
 */
interface TokenService {

    /**
     * Request token from the service
     *
     * @param url The url for the token request
     * @param clientId ClientId sent as form field
     * @param grantType The grant type
     * @param code AuthCode identifier that has been received previously
     * @param codeVerifier The code verifier
     * @param redirectUri The redirect uri
     */
    @FormUrlEncoded
    @POST
    suspend fun requestToken(
        @Url url: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("redirect_uri") redirectUri: String
    ): TokenResponse
}
