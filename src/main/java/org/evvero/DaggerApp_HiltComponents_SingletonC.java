/*
 * Wires the application's object graph with Dagger and Hilt. A root singleton component holds one
 * lazily built instance of each scoped shared service. Child components for retained activities,
 * services, activities, fragments, views and view models reach back to it for their dependencies.
 * Nothing is built until a provider's get() is first called; a per-component SwitchingProvider
 * then uses its integer id to pick the constructor or module call to run. Callers start with
 * builder(), supply the application context module, then ask for child builders in nesting order:
 * retained component, then activity, then fragment or view, with view model components made from
 * the activity side.
 */
package org.evvero;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.DbAppChecker;
import org.evvero.database.DbUpdateChecker;
import org.evvero.database.FDroidDatabase;
import org.evvero.db.DatabaseModule_ProvideFDroidDatabaseFactory;
import org.evvero.db.InitialData;
import org.evvero.download.DnsCache;
import org.evvero.download.DnsWithCache;
import org.evvero.download.DownloadModule_ProvideDownloaderFactoryFactory;
import org.evvero.download.DownloadModule_ProvideHttpManagerFactory;
import org.evvero.download.DownloadRequestInterceptor;
import org.evvero.download.DownloaderFactory;
import org.evvero.download.DownloaderFactoryImpl;
import org.evvero.download.ErrorCache;
import org.evvero.download.FDroidMirrorParameterManager;
import org.evvero.download.HttpManager;
import org.evvero.download.NetworkMonitor;
import org.evvero.download.coil.DownloadRequestFetcher;
import org.evvero.fdroid.nearby.SwapService;
import org.evvero.fdroid.nearby.SwapService_MembersInjector;
import org.evvero.fdroid.nearby.SwapWorkflowActivity;
import org.evvero.fdroid.nearby.SwapWorkflowActivity_MembersInjector;
import org.evvero.history.HistoryManager;
import org.evvero.index.RepoManager;
import org.evvero.install.AppInstallManager;
import org.evvero.install.AppInstallService;
import org.evvero.install.AppInstallService_MembersInjector;
import org.evvero.install.CacheCleaner;
import org.evvero.install.InstallBroadcastReceiverFactory;
import org.evvero.install.InstallIconResolver;
import org.evvero.install.InstalledAppsCache;
import org.evvero.install.SessionInstallManager;
import org.evvero.install.UnarchiveWorker;
import org.evvero.install.UnarchiveWorker_AssistedFactory;
import org.evvero.repo.RepoPreLoader;
import org.evvero.repo.RepoUpdateManager;
import org.evvero.repo.RepoUpdateWorker;
import org.evvero.repo.RepoUpdateWorker_AssistedFactory;
import org.evvero.repo.RepositoryModule_ProvideRepoManagerFactory;
import org.evvero.search.SearchHistoryManager;
import org.evvero.search.SearchManager;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;
import org.evvero.ui.MainViewModel;
import org.evvero.ui.MainViewModel_HiltModules;
import org.evvero.ui.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.apps.MyAppsViewModel;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.details.AppDetailsViewModel;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.details.PermissionManager;
import org.evvero.ui.discover.DiscoverViewModel;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.history.HistoryViewModel;
import org.evvero.ui.history.HistoryViewModel_HiltModules;
import org.evvero.ui.history.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.history.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity;
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity_MembersInjector;
import org.evvero.ui.ipfs.IpfsManager;
import org.evvero.ui.lists.AppListType;
import org.evvero.ui.lists.AppListViewModel;
import org.evvero.ui.lists.AppListViewModel_HiltModules;
import org.evvero.ui.lists.AppListViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import org.evvero.ui.lists.AppListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.nearby.SwapSuccessViewModel;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.panic.PanicActivity;
import org.evvero.ui.panic.PanicActivity_MembersInjector;
import org.evvero.ui.panic.PanicResponderActivity;
import org.evvero.ui.panic.PanicSettingsViewModel;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.repositories.RepositoriesViewModel;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.repositories.add.AddRepoViewModel;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.repositories.details.RepoDetailsViewModel;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.search.SearchViewModel;
import org.evvero.ui.search.SearchViewModel_HiltModules;
import org.evvero.ui.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.settings.AppIconManager;
import org.evvero.ui.settings.LegacyOnboardingManager;
import org.evvero.ui.settings.SettingsViewModel;
import org.evvero.ui.settings.SettingsViewModel_HiltModules;
import org.evvero.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.updates.AppUpdateWorker;
import org.evvero.updates.AppUpdateWorker_AssistedFactory;
import org.evvero.updates.SelfUpdateReceiver;
import org.evvero.updates.SelfUpdateReceiver_MembersInjector;
import org.evvero.updates.UpdateInstaller;
import org.evvero.updates.UpdatesManager;
import org.evvero.updates.UpdatesModule_ProvideCompatibilityCheckerFactory;
import org.evvero.updates.UpdatesModule_ProvideDbAppCheckerFactory;
import org.evvero.updates.UpdatesModule_ProvideDbUpdateCheckerFactory;
import org.evvero.updates.UpdatesModule_ProvideUpdateCheckerFactory;
import org.evvero.utils.CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory;
import org.evvero.utils.CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory;

// Generated by Dagger.
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerApp_HiltComponents_SingletonC {
  // Not instantiable; the graph is only reached through builder().
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder on each call; nothing is shared between builders until build() creates
  // a component.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one required module for the root component. Every build() call yields a new,
  // independent SingletonCImpl, so building twice gives two graphs with separate singleton
  // instances.
  public static final class Builder {
    /**
     * Source of the application Context and Application for every binding that takes one; null
     * until applicationContextModule() is called.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once on null, so a bad argument
     * fails here rather than at build(). A second call replaces the module set earlier.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called, since Context-taking bindings below read the module when they are first built.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Root component: one provider field per application-wide binding, with the nested
  // SwitchingProvider doing the actual construction. Child components keep a reference to this
  // instance and read its provider fields directly when they need a shared object.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to every SwitchingProvider and child builder, giving nested classes
     * one named path to the root's fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field below wraps a SwitchingProvider with its own id. DoubleCheck wrappers
     * cache the first result under a lock, so each such binding has exactly one instance per
     * SingletonCImpl, even with concurrent first calls.
     */
    Provider<SettingsManager> settingsManagerProvider;

    Provider<NotificationManager> notificationManagerProvider;

    Provider<RepoPreLoader> repoPreLoaderProvider;

    Provider<InitialData> initialDataProvider;

    Provider<FDroidDatabase> provideFDroidDatabaseProvider;

    Provider<CompatibilityChecker> provideCompatibilityCheckerProvider;

    Provider<UpdateChecker> provideUpdateCheckerProvider;

    Provider<DbAppChecker> provideDbAppCheckerProvider;

    Provider<DnsCache> dnsCacheProvider;

    Provider<DnsWithCache> dnsWithCacheProvider;

    Provider<CoroutineScope> providesCoroutineIoScopeProvider;

    Provider<ErrorCache> errorCacheProvider;

    Provider<FDroidMirrorParameterManager> fDroidMirrorParameterManagerProvider;

    Provider<HttpManager> provideHttpManagerProvider;

    Provider<IpfsManager> ipfsManagerProvider;

    Provider<DownloadRequestInterceptor> downloadRequestInterceptorProvider;

    Provider<DownloaderFactoryImpl> downloaderFactoryImplProvider;

    Provider<DownloaderFactory> provideDownloaderFactoryProvider;

    Provider<RepoManager> provideRepoManagerProvider;

    Provider<InstalledAppsCache> installedAppsCacheProvider;

    Provider<InstallBroadcastReceiverFactory> installBroadcastReceiverFactoryProvider;

    Provider<SessionInstallManager> sessionInstallManagerProvider;

    Provider<HistoryManager> historyManagerProvider;

    Provider<InstallIconResolver> installIconResolverProvider;

    Provider<AppInstallManager> appInstallManagerProvider;

    Provider<UpdateInstaller> updateInstallerProvider;

    Provider<UpdatesManager> updatesManagerProvider;

    Provider<AppUpdateWorker_AssistedFactory> appUpdateWorker_AssistedFactoryProvider;

    Provider<RepoUpdateManager> repoUpdateManagerProvider;

    Provider<CacheCleaner> cacheCleanerProvider;

    Provider<RepoUpdateWorker_AssistedFactory> repoUpdateWorker_AssistedFactoryProvider;

    Provider<DbUpdateChecker> provideDbUpdateCheckerProvider;

    Provider<UnarchiveWorker_AssistedFactory> unarchiveWorker_AssistedFactoryProvider;

    Provider<NetworkMonitor> networkMonitorProvider;

    Provider<LegacyOnboardingManager> legacyOnboardingManagerProvider;

    Provider<OnboardingManager> onboardingManagerProvider;

    Provider<SearchHistoryManager> searchHistoryManagerProvider;

    Provider<CoroutineDispatcher> providesCoroutineIoDispatcherProvider;

    Provider<SearchManager> searchManagerProvider;

    Provider<PermissionManager> permissionManagerProvider;

    /**
     * Stores the module, then creates only the provider wrappers; no service object is constructed
     * here, so creating the component is cheap and real work starts on the first get().
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Both initialize steps must finish before any get() runs. A SwitchingProvider reads sibling
      // fields such as settingsManagerProvider at call time, and a field still null would throw
      // NullPointerException.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Assigns the first group of provider fields. The ids passed in are case labels in
     * SwitchingProvider.get, not positions in this list, so assignment order has no effect on
     * construction order. For example, repoPreLoaderProvider uses id 7 while initialDataProvider,
     * which depends on it, uses 6.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.settingsManagerProvider = DoubleCheck.provider(new SwitchingProvider<SettingsManager>(singletonCImpl, 0));
      this.notificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<NotificationManager>(singletonCImpl, 2));
      this.repoPreLoaderProvider = DoubleCheck.provider(new SwitchingProvider<RepoPreLoader>(singletonCImpl, 7));
      this.initialDataProvider = DoubleCheck.provider(new SwitchingProvider<InitialData>(singletonCImpl, 6));
      this.provideFDroidDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<FDroidDatabase>(singletonCImpl, 5));
      this.provideCompatibilityCheckerProvider = DoubleCheck.provider(new SwitchingProvider<CompatibilityChecker>(singletonCImpl, 9));
      this.provideUpdateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateChecker>(singletonCImpl, 8));
      this.provideDbAppCheckerProvider = DoubleCheck.provider(new SwitchingProvider<DbAppChecker>(singletonCImpl, 4));
      this.dnsCacheProvider = DoubleCheck.provider(new SwitchingProvider<DnsCache>(singletonCImpl, 15));
      this.dnsWithCacheProvider = DoubleCheck.provider(new SwitchingProvider<DnsWithCache>(singletonCImpl, 14));
      // Double-checked, so ErrorCache, InstalledAppsCache, SessionInstallManager,
      // AppInstallManager, UpdatesManager and the other users share one CoroutineScope object.
      this.providesCoroutineIoScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 18));
      this.errorCacheProvider = DoubleCheck.provider(new SwitchingProvider<ErrorCache>(singletonCImpl, 17));
      this.fDroidMirrorParameterManagerProvider = DoubleCheck.provider(new SwitchingProvider<FDroidMirrorParameterManager>(singletonCImpl, 16));
      this.provideHttpManagerProvider = DoubleCheck.provider(new SwitchingProvider<HttpManager>(singletonCImpl, 13));
      this.ipfsManagerProvider = DoubleCheck.provider(new SwitchingProvider<IpfsManager>(singletonCImpl, 20));
      this.downloadRequestInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DownloadRequestInterceptor>(singletonCImpl, 19));
      this.downloaderFactoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DownloaderFactoryImpl>(singletonCImpl, 12));
      this.provideDownloaderFactoryProvider = DoubleCheck.provider(new SwitchingProvider<DownloaderFactory>(singletonCImpl, 11));
      this.provideRepoManagerProvider = DoubleCheck.provider(new SwitchingProvider<RepoManager>(singletonCImpl, 10));
      this.installedAppsCacheProvider = DoubleCheck.provider(new SwitchingProvider<InstalledAppsCache>(singletonCImpl, 21));
      this.installBroadcastReceiverFactoryProvider = DoubleCheck.provider(new SwitchingProvider<InstallBroadcastReceiverFactory>(singletonCImpl, 25));
      this.sessionInstallManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionInstallManager>(singletonCImpl, 24));
      this.historyManagerProvider = DoubleCheck.provider(new SwitchingProvider<HistoryManager>(singletonCImpl, 26));
      this.installIconResolverProvider = DoubleCheck.provider(new SwitchingProvider<InstallIconResolver>(singletonCImpl, 27));
      this.appInstallManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppInstallManager>(singletonCImpl, 23));
    }

    /**
     * Assigns the remaining providers. The three worker assisted factories (ids 1, 28 and 31) use
     * SingleCheck, which caches the first result without locking. Racing first calls could each
     * build a factory, and each factory captures only the component reference.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.updateInstallerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateInstaller>(singletonCImpl, 22));
      this.updatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<UpdatesManager>(singletonCImpl, 3));
      this.appUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<AppUpdateWorker_AssistedFactory>(singletonCImpl, 1));
      this.repoUpdateManagerProvider = DoubleCheck.provider(new SwitchingProvider<RepoUpdateManager>(singletonCImpl, 29));
      this.cacheCleanerProvider = DoubleCheck.provider(new SwitchingProvider<CacheCleaner>(singletonCImpl, 30));
      this.repoUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<RepoUpdateWorker_AssistedFactory>(singletonCImpl, 28));
      this.provideDbUpdateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<DbUpdateChecker>(singletonCImpl, 32));
      this.unarchiveWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UnarchiveWorker_AssistedFactory>(singletonCImpl, 31));
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 33));
      this.legacyOnboardingManagerProvider = DoubleCheck.provider(new SwitchingProvider<LegacyOnboardingManager>(singletonCImpl, 35));
      this.onboardingManagerProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingManager>(singletonCImpl, 34));
      this.searchHistoryManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchHistoryManager>(singletonCImpl, 37));
      this.providesCoroutineIoDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 38));
      this.searchManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchManager>(singletonCImpl, 36));
      this.permissionManagerProvider = DoubleCheck.provider(new SwitchingProvider<PermissionManager>(singletonCImpl, 39));
    }

    /**
     * Entry point for field injection into an App instance created outside this graph; the work is
     * done in injectApp2.
     */
    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    @Override
    public void injectSelfUpdateReceiver(SelfUpdateReceiver selfUpdateReceiver) {
      injectSelfUpdateReceiver2(selfUpdateReceiver);
    }

    /**
     * Returns an immutable empty set, so no Boolean is contributed to this set binding.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a new builder tied to this root; a SavedStateHandleHolder must be set on
     * it before build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a new service builder; its build() requires the Service instance.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Maps each worker's fully qualified class name to the provider of its assisted factory, three
     * entries in all. HiltWorkerFactory looks factories up by the worker class name it is given,
     * so moving or renaming a worker class means changing its key string to match. The raw
     * Provider casts let the concrete factory providers sit under the wildcard value type.
     */
    Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker() {
      return MapBuilder.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>newMapBuilder(3).put("org.evvero.updates.AppUpdateWorker", (Provider) appUpdateWorker_AssistedFactoryProvider).put("org.evvero.repo.RepoUpdateWorker", (Provider) repoUpdateWorker_AssistedFactoryProvider).put("org.evvero.install.UnarchiveWorker", (Provider) unarchiveWorker_AssistedFactoryProvider).build();
    }

    /**
     * Builds a new HiltWorkerFactory over a newly built map on every call; the assisted factories
     * reached through the map are the cached ones.
     */
    HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker());
    }

    /**
     * Sets three members in order. The settings manager is the shared instance. The worker factory
     * and image fetcher factory are new objects each time this runs, though both wrap shared
     * singletons.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectSettingsManager(instance, settingsManagerProvider.get());
      App_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      // Obtaining the fetcher factory forces HttpManager to exist. On a first call that also
      // builds SettingsManager, DnsWithCache, DnsCache, FDroidMirrorParameterManager, ErrorCache
      // and the I/O scope, following ids 13 through 18.
      App_MembersInjector.injectDownloadRequestFetcherFactory(instance, downloadRequestFetcherFactory());
      return instance;
    }

    /**
     * The self-update receiver needs only the shared NotificationManager, the same one
     * MainActivity and AppInstallService receive.
     */
    private SelfUpdateReceiver injectSelfUpdateReceiver2(SelfUpdateReceiver instance) {
      SelfUpdateReceiver_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      return instance;
    }

    /**
     * Unscoped: each call constructs a new factory, but every one holds the same HttpManager.
     */
    DownloadRequestFetcher.Factory downloadRequestFetcherFactory() {
      return new DownloadRequestFetcher.Factory(provideHttpManagerProvider.get());
    }

    /**
     * Unscoped binding built from the application Context on every call. LegacyOnboardingManager,
     * PanicSettingsViewModel and SettingsViewModel therefore each get their own AppIconManager
     * object.
     */
    AppIconManager appIconManager() {
      return new AppIconManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * One class serves every root binding: the id chosen at construction selects which case of
     * get() runs. Left unwrapped it would build a new object per call; the DoubleCheck or
     * SingleCheck wrapper from initialize is what makes a binding single. Dependencies are fetched
     * through the root's provider fields, so one get() can recursively trigger others.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Must match a case label in get(); ids 0 to 39 are each used exactly once across initialize
       * and initialize2.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The cast to T is unchecked, so it is correct only if each field is declared with the
        // type its id builds.
        switch (id) {
          case 0: // org.evvero.settings.SettingsManager 
          return (T) new SettingsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // org.evvero.updates.AppUpdateWorker_AssistedFactory 
          // Case 1 returns a factory, not a worker. The anonymous class closes over the component
          // and builds a new AppUpdateWorker on each create call, combining the context and
          // parameters passed in with shared singletons.
          return (T) new AppUpdateWorker_AssistedFactory() {
            @Override
            public AppUpdateWorker create(Context appContext, WorkerParameters workerParams) {
              // The providers are read when create() runs. The first worker run may therefore
              // build UpdatesManager and AppInstallManager if nothing asked for them earlier.
              return new AppUpdateWorker(appContext, workerParams, singletonCImpl.notificationManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get());
            }
          };

          case 2: // org.evvero.NotificationManager 
          return (T) new NotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // org.evvero.updates.UpdatesManager 
          // Building UpdatesManager pulls in much of the graph. Tracing a first get: DbAppChecker
          // (4) needs the database (5), which needs InitialData (6), which needs RepoPreLoader
          // (7). The update checker (8) needs the compatibility checker (9). RepoManager (10)
          // needs the downloader chain down to HttpManager (13). UpdateInstaller (22) needs
          // AppInstallManager (23), which needs SessionInstallManager (24) and more. Each is built
          // once and reused afterwards.
          return (T) new UpdatesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDbAppCheckerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.notificationManagerProvider.get(), singletonCImpl.updateInstallerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 4: // org.evvero.database.DbAppChecker 
          // The context, database and both checkers go to a module method rather than a
          // constructor, so that method decides how they are combined into the DbAppChecker.
          return (T) UpdatesModule_ProvideDbAppCheckerFactory.provideDbAppChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideUpdateCheckerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 5: // org.evvero.database.FDroidDatabase 
          // The database takes InitialData, so opening it for the first time also constructs
          // RepoPreLoader through ids 6 and 7.
          return (T) DatabaseModule_ProvideFDroidDatabaseFactory.provideFDroidDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.initialDataProvider.get());

          case 6: // org.evvero.db.InitialData 
          return (T) new InitialData(singletonCImpl.repoPreLoaderProvider.get());

          case 7: // org.evvero.repo.RepoPreLoader 
          return (T) new RepoPreLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // org.evvero.UpdateChecker 
          // Built from the compatibility checker alone. Since both are double-checked,
          // DbAppChecker and DbUpdateChecker receive the same UpdateChecker and
          // CompatibilityChecker instances.
          return (T) UpdatesModule_ProvideUpdateCheckerFactory.provideUpdateChecker(singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 9: // org.evvero.CompatibilityChecker 
          return (T) UpdatesModule_ProvideCompatibilityCheckerFactory.provideCompatibilityChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // org.evvero.index.RepoManager 
          // RepoManager needs the database, DownloaderFactory, HttpManager and compatibility
          // checker. DownloaderFactoryImpl (12) also takes HttpManager, and both receive the one
          // HttpManager instance.
          return (T) RepositoryModule_ProvideRepoManagerFactory.provideRepoManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideDownloaderFactoryProvider.get(), singletonCImpl.provideHttpManagerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 11: // org.evvero.download.DownloaderFactory 
          // The module method runs once over the single DownloaderFactoryImpl from id 12, since
          // both bindings are double-checked.
          return (T) DownloadModule_ProvideDownloaderFactoryFactory.provideDownloaderFactory(singletonCImpl.downloaderFactoryImplProvider.get());

          case 12: // org.evvero.download.DownloaderFactoryImpl 
          return (T) new DownloaderFactoryImpl(singletonCImpl.provideHttpManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.downloadRequestInterceptorProvider.get());

          case 13: // org.evvero.download.HttpManager 
          // HttpManager and FDroidMirrorParameterManager both take DnsWithCache; because it is
          // double-checked, they share one instance.
          return (T) DownloadModule_ProvideHttpManagerFactory.provideHttpManager(singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsWithCacheProvider.get(), singletonCImpl.fDroidMirrorParameterManagerProvider.get());

          case 14: // org.evvero.download.DnsWithCache 
          return (T) new DnsWithCache(singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsCacheProvider.get());

          case 15: // org.evvero.download.DnsCache 
          return (T) new DnsCache(singletonCImpl.settingsManagerProvider.get());

          case 16: // org.evvero.download.FDroidMirrorParameterManager 
          return (T) new FDroidMirrorParameterManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsWithCacheProvider.get(), singletonCImpl.errorCacheProvider.get());

          case 17: // org.evvero.download.ErrorCache 
          return (T) new ErrorCache(singletonCImpl.settingsManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 18: // kotlinx.coroutines.CoroutineScope 
          // Takes no arguments: the I/O scope comes entirely from the module method, called once
          // because of the DoubleCheck wrapper.
          return (T) CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory.providesCoroutineIoScope();

          case 19: // org.evvero.download.DownloadRequestInterceptor 
          return (T) new DownloadRequestInterceptor(singletonCImpl.ipfsManagerProvider.get());

          case 20: // org.evvero.ui.ipfs.IpfsManager 
          return (T) new IpfsManager(singletonCImpl.settingsManagerProvider.get());

          case 21: // org.evvero.install.InstalledAppsCache 
          return (T) new InstalledAppsCache(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 22: // org.evvero.updates.UpdateInstaller 
          return (T) new UpdateInstaller(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 23: // org.evvero.install.AppInstallManager 
          // Seven arguments, all but the context being double-checked singletons. AppUpdateWorker,
          // UnarchiveWorker, UpdateInstaller and the view models that take it all drive this one
          // AppInstallManager.
          return (T) new AppInstallManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDownloaderFactoryProvider.get(), singletonCImpl.sessionInstallManagerProvider.get(), singletonCImpl.notificationManagerProvider.get(), singletonCImpl.historyManagerProvider.get(), singletonCImpl.installIconResolverProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 24: // org.evvero.install.SessionInstallManager 
          // Shares the I/O scope and takes the receiver factory built by case 25.
          return (T) new SessionInstallManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineIoScopeProvider.get(), singletonCImpl.installBroadcastReceiverFactoryProvider.get());

          case 25: // org.evvero.install.InstallBroadcastReceiverFactory 
          // Has no dependencies but is still double-checked, so SessionInstallManager gets one
          // shared receiver factory.
          return (T) new InstallBroadcastReceiverFactory();

          case 26: // org.evvero.history.HistoryManager 
          return (T) new HistoryManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get());

          case 27: // org.evvero.install.InstallIconResolver 
          return (T) new InstallIconResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // org.evvero.repo.RepoUpdateWorker_AssistedFactory 
          // Same pattern as case 1 for repository update workers: one factory object, and a new
          // worker per create call.
          return (T) new RepoUpdateWorker_AssistedFactory() {
            @Override
            public RepoUpdateWorker create(Context appContext, WorkerParameters workerParams) {
              return new RepoUpdateWorker(appContext, workerParams, singletonCImpl.repoUpdateManagerProvider.get(), singletonCImpl.cacheCleanerProvider.get(), singletonCImpl.historyManagerProvider.get(), singletonCImpl.notificationManagerProvider.get());
            }
          };

          case 29: // org.evvero.repo.RepoUpdateManager 
          // RepoUpdateManager depends on UpdatesManager (3), so the first repository update also
          // builds the whole update chain traced at case 3.
          return (T) new RepoUpdateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideDownloaderFactoryProvider.get(), singletonCImpl.notificationManagerProvider.get());

          case 30: // org.evvero.install.CacheCleaner 
          return (T) new CacheCleaner(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // org.evvero.install.UnarchiveWorker_AssistedFactory 
          // Unarchive workers receive DbUpdateChecker (32), which shares the database,
          // UpdateChecker and CompatibilityChecker singletons with DbAppChecker.
          return (T) new UnarchiveWorker_AssistedFactory() {
            @Override
            public UnarchiveWorker create(Context appContext, WorkerParameters workerParams) {
              return new UnarchiveWorker(appContext, workerParams, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.provideDbUpdateCheckerProvider.get(), singletonCImpl.appInstallManagerProvider.get());
            }
          };

          case 32: // org.evvero.database.DbUpdateChecker 
          return (T) UpdatesModule_ProvideDbUpdateCheckerFactory.provideDbUpdateChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideUpdateCheckerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 33: // org.evvero.download.NetworkMonitor 
          return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 34: // org.evvero.settings.OnboardingManager 
          return (T) new OnboardingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.legacyOnboardingManagerProvider.get());

          case 35: // org.evvero.ui.settings.LegacyOnboardingManager 
          // appIconManager() is not cached, but this call runs only once because
          // LegacyOnboardingManager itself is double-checked.
          return (T) new LegacyOnboardingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.appIconManager());

          case 36: // org.evvero.search.SearchManager 
          // SearchManager also takes the I/O dispatcher (38) and SearchHistoryManager (37); both
          // are built on demand when this case first runs.
          return (T) new SearchManager(singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.searchHistoryManagerProvider.get(), singletonCImpl.providesCoroutineIoDispatcherProvider.get());

          case 37: // org.evvero.search.SearchHistoryManager 
          return (T) new SearchHistoryManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 38: // kotlinx.coroutines.CoroutineDispatcher 
          // The I/O dispatcher is a separate binding from the I/O scope at id 18; SearchManager
          // and AppDetailsViewModel are its users here.
          return (T) CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory.providesCoroutineIoDispatcher();

          case 39: // org.evvero.ui.details.PermissionManager 
          return (T) new PermissionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only for an id outside 0 to 39. Adding a binding takes a field, a new unique
          // id in initialize or initialize2, and a matching case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Collects the SavedStateHandleHolder for one retained component. The setter throws
  // NullPointerException on null, and build() throws IllegalStateException if the holder was never
  // set.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Retained-activity component: it carries only the lifecycle binding and passes itself to
  // activity and view model builders, so those share its lifecycle object.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Double-checked, so every caller of getActivityRetainedLifecycle on this component gets the
     * same lifecycle object; a new retained component gets a new one.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call makes a new ActivityCBuilder that shares this retained component, so every
     * activity component created from it reaches the same retained lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Uses the same id-switch scheme as the root, but with a single case.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to the Hilt lifecycle module; the DoubleCheck wrapper limits this to one
          // call per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds a component for one Service; a non-null service must be set before build().
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Per-service component with no providers of its own; its injectors copy shared singletons from
  // the root into service fields.
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * SwapService receives the shared DownloaderFactory, so on first use this builds the
     * downloader chain down to HttpManager.
     */
    @Override
    public void injectSwapService(SwapService swapService) {
      injectSwapService2(swapService);
    }

    @Override
    public void injectAppInstallService(AppInstallService appInstallService) {
      injectAppInstallService2(appInstallService);
    }

    private SwapService injectSwapService2(SwapService instance) {
      SwapService_MembersInjector.injectDownloaderFactory(instance, singletonCImpl.provideDownloaderFactoryProvider.get());
      return instance;
    }

    /**
     * AppInstallService receives the same NotificationManager used by activities and the
     * self-update receiver.
     */
    private AppInstallService injectAppInstallService2(AppInstallService instance) {
      AppInstallService_MembersInjector.injectNotificationManager(instance, singletonCImpl.notificationManagerProvider.get());
      return instance;
    }
  }

  // Created from a fragment component, it carries all four ancestors so the view component can
  // reach any of them; build() requires a non-null View.
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Holds its ancestors but declares no bindings or injectors, so it adds nothing beyond what its
  // parents provide.
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Builds a component for one Fragment under the given activity and retained components; the
  // Fragment must be set before build().
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment component with no bindings of its own; it forwards view model factory lookup to its
  // activity and starts view-with-fragment builders.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so fragments resolve Hilt view models against the same
     * key set and retained component as their host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component along, so a view inside the fragment keeps a path to it.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Builds a view component attached directly to an activity, with no fragment in between; build()
  // requires a non-null View.
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Like the fragment-hosted view component, it only records its ancestors.
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Builds a component for one Activity under a retained component; the Activity must be set
  // before build().
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Per-activity component: it injects members into the supported activities and supplies the view
  // model key set and builders Hilt uses to create view models for this activity and its
  // fragments.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Returns a new InternalFactoryFactory on each call. It pairs the 13 keys with a fresh
      // ViewModelCBuilder bound to this activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Thirteen entries: ten for view models served by getHiltViewModelMap and three (AppDetails,
      // AppList, RepoDetails) served by factories in getHiltViewModelAssistedMap. Keys are
      // class-name strings that LazyClassKeyMap matches against Class objects on lookup, and each
      // value comes from that view model's KeyModule.provide().
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(13).put(AddRepoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddRepoViewModel_HiltModules.KeyModule.provide()).put(AppDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppDetailsViewModel_HiltModules.KeyModule.provide()).put(AppListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppListViewModel_HiltModules.KeyModule.provide()).put(DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DiscoverViewModel_HiltModules.KeyModule.provide()).put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MyAppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyAppsViewModel_HiltModules.KeyModule.provide()).put(PanicSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PanicSettingsViewModel_HiltModules.KeyModule.provide()).put(RepoDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepoDetailsViewModel_HiltModules.KeyModule.provide()).put(RepositoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepositoriesViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SwapSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SwapSuccessViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Another new builder per call; it needs a SavedStateHandle and a ViewModelLifecycle before
     * build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Entry points receive activities that Android already created; each one delegates to a
     * private method that sets the injected fields.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSwapWorkflowActivity(SwapWorkflowActivity swapWorkflowActivity) {
      injectSwapWorkflowActivity2(swapWorkflowActivity);
    }

    @Override
    public void injectIpfsGatewaySettingsActivity(
        IpfsGatewaySettingsActivity ipfsGatewaySettingsActivity) {
      injectIpfsGatewaySettingsActivity2(ipfsGatewaySettingsActivity);
    }

    @Override
    public void injectPanicActivity(PanicActivity panicActivity) {
      injectPanicActivity2(panicActivity);
    }

    /**
     * Empty body: calling it sets nothing on the activity.
     */
    @Override
    public void injectPanicResponderActivity(PanicResponderActivity panicResponderActivity) {
    }

    /**
     * MainActivity gets the shared SettingsManager and NotificationManager, the same objects App
     * and the self-update receiver hold.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      MainActivity_MembersInjector.injectNotificationManager(instance, singletonCImpl.notificationManagerProvider.get());
      return instance;
    }

    private SwapWorkflowActivity injectSwapWorkflowActivity2(SwapWorkflowActivity instance) {
      SwapWorkflowActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      return instance;
    }

    private IpfsGatewaySettingsActivity injectIpfsGatewaySettingsActivity2(
        IpfsGatewaySettingsActivity instance) {
      // The IPFS settings screen receives the same IpfsManager that backs
      // DownloadRequestInterceptor (root id 19).
      IpfsGatewaySettingsActivity_MembersInjector.injectManager(instance, singletonCImpl.ipfsManagerProvider.get());
      return instance;
    }

    private PanicActivity injectPanicActivity2(PanicActivity instance) {
      PanicActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      return instance;
    }
  }

  // Both setters reject null. build() checks the SavedStateHandle before the ViewModelLifecycle,
  // so a builder missing both reports the handle first.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Component for one view model. It keeps that view model's SavedStateHandle and exposes two
  // maps: providers for plain view models, and factory objects for view models that need extra
  // creation arguments.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Shared by every view model this component builds that asks for a handle: Discover, MyApps
     * and AppList all read this same field.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * The ten view model providers are not wrapped, so each get() constructs a new view model; any
     * reuse across requests depends on the caller.
     */
    Provider<AddRepoViewModel> addRepoViewModelProvider;

    Provider<DiscoverViewModel> discoverViewModelProvider;

    Provider<HistoryViewModel> historyViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MyAppsViewModel> myAppsViewModelProvider;

    Provider<PanicSettingsViewModel> panicSettingsViewModelProvider;

    Provider<RepositoriesViewModel> repositoriesViewModelProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SwapSuccessViewModel> swapSuccessViewModelProvider;

    /**
     * The three assisted factories are SingleCheck-wrapped, so one component hands out one factory
     * object per type.
     */
    Provider<AppDetailsViewModel.Factory> factoryProvider;

    Provider<AppListViewModel.Factory> factoryProvider2;

    Provider<RepoDetailsViewModel.Factory> factoryProvider3;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Creates providers only; no view model is built here. The three factories are first built
     * when getHiltViewModelAssistedMap runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.addRepoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.discoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.historyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.myAppsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.panicSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.repositoriesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.swapSuccessViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.factoryProvider = SingleCheck.provider(new SwitchingProvider<AppDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10));
      this.factoryProvider2 = SingleCheck.provider(new SwitchingProvider<AppListViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11));
      this.factoryProvider3 = SingleCheck.provider(new SwitchingProvider<RepoDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12));
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Ten entries keyed by class-name strings. The values are the bare providers, cast raw to
      // fit the javax.inject value type, so building the map constructs no view model.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(10).put(AddRepoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addRepoViewModelProvider)).put(DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) discoverViewModelProvider)).put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) historyViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MyAppsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) myAppsViewModelProvider)).put(PanicSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) panicSettingsViewModelProvider)).put(RepositoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) repositoriesViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SwapSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) swapSuccessViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Unlike the map above, building this one calls get() on each factory provider. All three
      // factories therefore exist once the map is requested, even if only one type is needed
      // later.
      return LazyClassKeyMap.<Object>of(MapBuilder.<String, Object>newMapBuilder(3).put(AppDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, ((Object) factoryProvider.get())).put(AppListViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, ((Object) factoryProvider2.get())).put(RepoDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, ((Object) factoryProvider3.get())).build());
    }

    /**
     * Cases 0 to 9 build view models directly, and cases 10 to 12 build factories. Dependencies
     * come from the root, except the SavedStateHandle, which is read from viewModelCImpl.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // org.evvero.ui.repositories.add.AddRepoViewModel 
          return (T) new AddRepoViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 1: // org.evvero.ui.discover.DiscoverViewModel 
          // Receives this component's SavedStateHandle alongside shared singletons, including
          // RepoUpdateManager, which pulls in UpdatesManager on first use.
          return (T) new DiscoverViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.repoUpdateManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get());

          case 2: // org.evvero.ui.history.HistoryViewModel 
          return (T) new HistoryViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.historyManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 3: // org.evvero.ui.MainViewModel 
          // MainViewModel is the only view model given the plain Context from provideContext; the
          // others receive the Application from provideApplication.
          return (T) new MainViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 4: // org.evvero.ui.apps.MyAppsViewModel 
          // Twelve arguments, and only the SavedStateHandle is specific to this view model
          // component; the rest come from the root.
          return (T) new MyAppsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineIoScopeProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.repoUpdateManagerProvider.get());

          case 5: // org.evvero.ui.panic.PanicSettingsViewModel 
          // Receives a new AppIconManager from the unscoped appIconManager(), plus the shared
          // RepoPreLoader that also feeds InitialData.
          return (T) new PanicSettingsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.repoPreLoaderProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.appIconManager(), singletonCImpl.providesCoroutineIoScopeProvider.get(), singletonCImpl.onboardingManagerProvider.get());

          case 6: // org.evvero.ui.repositories.RepositoriesViewModel 
          return (T) new RepositoriesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 7: // org.evvero.ui.search.SearchViewModel 
          return (T) new SearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.searchManagerProvider.get(), singletonCImpl.settingsManagerProvider.get());

          case 8: // org.evvero.ui.settings.SettingsViewModel 
          // Also gets a fresh AppIconManager, separate from the ones held by
          // PanicSettingsViewModel and LegacyOnboardingManager.
          return (T) new SettingsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.appIconManager());

          case 9: // org.evvero.ui.nearby.SwapSuccessViewModel 
          return (T) new SwapSuccessViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 10: // org.evvero.ui.details.AppDetailsViewModel.Factory 
          // The returned factory closes over the component. Each create(packageName) builds a new
          // AppDetailsViewModel, and the package name is the only argument not taken from the
          // graph.
          return (T) new AppDetailsViewModel.Factory() {
            @Override
            public AppDetailsViewModel create(String packageName) {
              // Of the fifteen arguments, only packageName comes from the caller.
              // PermissionManager (root id 39) is built here on first use, since no other binding
              // shown depends on it.
              return new AppDetailsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), packageName, singletonCImpl.providesCoroutineIoScopeProvider.get(), singletonCImpl.providesCoroutineIoDispatcherProvider.get(), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.repoPreLoaderProvider.get(), singletonCImpl.provideUpdateCheckerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.permissionManagerProvider.get());
            }
          };

          case 11: // org.evvero.ui.lists.AppListViewModel.Factory 
          return (T) new AppListViewModel.Factory() {
            @Override
            public AppListViewModel create(AppListType type) {
              // The list type comes from the caller and the SavedStateHandle from this component;
              // the application and the other five arguments come from the root.
              return new AppListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), type, viewModelCImpl.savedStateHandle, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get());
            }
          };

          case 12: // org.evvero.ui.repositories.details.RepoDetailsViewModel.Factory 
          return (T) new RepoDetailsViewModel.Factory() {
            @Override
            public RepoDetailsViewModel create(long repoId) {
              // repoId is passed through unchanged. This is the only view model here that is
              // handed DnsCache directly, the same instance DnsWithCache wraps.
              return new RepoDetailsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), repoId, singletonCImpl.networkMonitorProvider.get(), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.repoUpdateManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsCacheProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());
            }
          };

          // Any id outside 0 to 12 ends here. A new view model needs a provider field, an id in
          // initialize, a case here, and entries in the key map and the matching view model map.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
