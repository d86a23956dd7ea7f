/*
 * Derives a ContentUrlBuilder from an IssueContentUrlBuilder. get() resolves the builder and hands
 * it to the module's asContentUrlBuilder, so this factory consumes the type that
 * PurchaseManagerFactory produces.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PurchaseSyncFactory implements Factory<ContentUrlBuilder> {
	private final ContentUrlBuilderFactory module;
	/**
	 * Supplies the IssueContentUrlBuilder to be adapted; it is resolved on every get().
	 */
	private final Provider<IssueContentUrlBuilder> purchaseManagerProvider;

	public PurchaseSyncFactory(ContentUrlBuilderFactory contentUrlBuilderFactoryModule,
			Provider<IssueContentUrlBuilder> purchaseManagerProvider) {
		this.module = contentUrlBuilderFactoryModule;
		this.purchaseManagerProvider = purchaseManagerProvider;
	}

	public static PurchaseSyncFactory create(ContentUrlBuilderFactory contentUrlBuilderFactoryModule,
			Provider<IssueContentUrlBuilder> purchaseManagerProvider) {
		return new PurchaseSyncFactory(contentUrlBuilderFactoryModule, purchaseManagerProvider);
	}

	/**
	 * The module's asContentUrlBuilder result passes through Preconditions.checkNotNullFromProvides before it is
	 * returned.
	 */
	public static ContentUrlBuilder newInstance(ContentUrlBuilderFactory module, IssueContentUrlBuilder kioskPurchases) {
		return Preconditions.checkNotNullFromProvides(module.asContentUrlBuilder(kioskPurchases));
	}

	@Override
	public ContentUrlBuilder get() {
		return newInstance(this.module, this.purchaseManagerProvider.get());
	}
}
