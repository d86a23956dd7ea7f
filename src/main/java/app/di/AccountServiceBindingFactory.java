/*
 * Adapts an AccountServiceImpl to the AccountService type. get() takes an implementation from the
 * stored provider and hands it to newInstance, which routes it through
 * KioskBindingsModule.bindAccountService.
 */
package app.di;

import app.account.AccountService;

import com.raltalor.purple.android.account.AccountServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountServiceBindingFactory implements Factory<AccountService> {
    /**
     * This is the only dependency, and it yields the concrete implementation that is exposed as
     * the interface.
     */
    private final Provider<AccountServiceImpl> accountServiceImplProvider;

    public AccountServiceBindingFactory(
            Provider<AccountServiceImpl> accountServiceImplProvider) {
        this.accountServiceImplProvider = accountServiceImplProvider;
    }

    public static AccountServiceBindingFactory create(Provider<AccountServiceImpl> accountServiceImplProvider) {
        return new AccountServiceBindingFactory(accountServiceImplProvider);
    }

    /**
     * The binding returns its argument, so the result is the same object that was passed in, run
     * through Preconditions.checkNotNullFromProvides.
     */
    public static AccountService newInstance(AccountServiceImpl accountServiceImpl) {
        return Preconditions.checkNotNullFromProvides(KioskBindingsModule.bindAccountService(accountServiceImpl));
    }

    @Override
    public AccountService get() {
        // The provider is asked again on every call. Whether it hands back the same
        // AccountServiceImpl each time depends on how that provider was built.
        return newInstance(this.accountServiceImplProvider.get());
    }
}
