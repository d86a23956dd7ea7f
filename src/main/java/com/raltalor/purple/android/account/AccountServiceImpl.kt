/*
 * Keeps the account's login state, with the stored user data as the source of truth. Each change
 * is mirrored into a state flow of UserState and also sent as a one-off AccountEvent. Login and
 * logout each throw when the stored state is not the one they expect. Assigning local purchases
 * needs a logged-in user, forwards the mapped mode to the catalog repository and turns a failed
 * result into an exception.
 */
package com.raltalor.purple.android.account

import app.account.AccountService
import app.account.DefaultUserData
import app.account.UserData
import app.account.UserDataStore
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import mu.KLogging as Logging

class AccountServiceImpl(
    private val accountStorage: UserDataStore,
    private val graphQLCatalogRepository: GraphQLCatalogRepository
) : AccountService {

    /**
     * Seeded from storage at construction, so a user stored earlier starts as LoggedIn; after that
     * it changes only through this class's methods.
     */
    val userDataState = MutableStateFlow(toUserState(accountStorage.userData))

    /**
     * Created with no replay and no buffer, so an event emitted while nobody collects is lost, and
     * emit waits for the current collectors.
     */
    override val accountStates = MutableSharedFlow<AccountEvent>()

    private fun toUserState(userData: DefaultUserData?): UserState = userData?.let {
        UserState.LoggedIn(userData)
    } ?: UserState.LoggedOut

    override val userData: UserData?
        get() = accountStorage.userData

    override suspend fun loginWithToken(token: String) {
        logger.debug { "loginWithToken" }

        if (accountStorage.userData != null) {
            throw AlreadyLoggedInException()
        }

        val userData = DefaultUserData(token)
        accountStorage.userData = userData
        userDataState.value = UserState.LoggedIn(userData)
        accountStates.emit(AccountEvent.LoggedIn)
    }

    override suspend fun logout() {
        logger.debug { "logout" }
        // The let block runs only when user data is stored; otherwise the elvis throws.
        accountStorage.userData?.let {
            accountStorage.userData = null
            userDataState.value = UserState.LoggedOut
            accountStates.emit(AccountEvent.LoggedOut)
        } ?: throw NotLoggedInException()
    }

    override suspend fun assignLocalPurchases(assignmentMode: AssignmentMode) {
        logger.debug { "assignLocalPurchases[assignmentMode=$assignmentMode]" }

        accountStorage.userData ?: throw NotLoggedInException()

        val result = graphQLCatalogRepository.assignLocalPurchases(
            when (assignmentMode) {
                AssignmentMode.UNASSIGNED -> com.raltalor.purple.android.catalog.type.AssignmentMode.UNASSIGNED
                AssignmentMode.REASSIGN -> com.raltalor.purple.android.catalog.type.AssignmentMode.REASSIGN
                AssignmentMode.ASSIGN -> com.raltalor.purple.android.catalog.type.AssignmentMode.ASSIGN
            }
        )

        // A null result counts as a failure, as does success being false or null.
        if (result?.success != true) {

            // A missing code, UNKNOWN__ and UNKNOWN all map to UNKNOWN, so every failure gets a
            // cause.
            val errorCause = when (result?.errorCode) {
                null -> AssignLocalPurchasesErrorCause.UNKNOWN
                AssignLocalPurchasesError.INVALID_ACCOUNT_TOKEN -> AssignLocalPurchasesErrorCause.INVALID_ACCOUNT_TOKEN
                AssignLocalPurchasesError.UNSUPPORTED_ACCOUNT_TOKEN -> AssignLocalPurchasesErrorCause.UNSUPPORTED_ACCOUNT_TOKEN
                AssignLocalPurchasesError.UNKNOWN__ -> AssignLocalPurchasesErrorCause.UNKNOWN
                AssignLocalPurchasesError.UNKNOWN -> AssignLocalPurchasesErrorCause.UNKNOWN
            }

            throw AssignLocalPurchasesFailedException(
                errorCause,
                result?.errorMessage
            )
        }
        accountStates.emit(AccountEvent.LocalPurchasesAssigned)
    }

    companion object : Logging()
}
