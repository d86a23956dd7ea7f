package app.account

import com.raltalor.purple.android.account.AccountEvent
import com.raltalor.purple.android.account.AlreadyLoggedInException
import com.raltalor.purple.android.account.AssignLocalPurchasesFailedException
import com.raltalor.purple.android.account.AssignmentMode
import com.raltalor.purple.android.account.NotLoggedInException
import kotlinx.coroutines.flow.SharedFlow
import kotlin.jvm.Throws

/**
 * Account session contract. The login state is exposed both as userData and as a stream of
 * AccountEvent events.
 */
interface AccountService {
    /**
     * Null when no user is logged in.
     */
    val userData: UserData?

    val accountStates: SharedFlow<AccountEvent>

    /**
     * Login fails with AlreadyLoggedInException while a session exists.
     */
    @Throws(AlreadyLoggedInException::class)
    suspend fun loginWithToken(token: String)

    @Throws(NotLoggedInException::class)
    suspend fun logout()

    /**
     * Requires a logged-in user. Otherwise it throws NotLoggedInException.
     */
    @Throws(AssignLocalPurchasesFailedException::class, NotLoggedInException::class)
    suspend fun assignLocalPurchases(assignmentMode: AssignmentMode)
}
