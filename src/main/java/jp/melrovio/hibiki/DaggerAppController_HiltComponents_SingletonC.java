/*
 * Builds and wires the application's object graph for Hilt. A root singleton component owns every
 * shared data-layer object. Child components for retained activity state, activities, fragments,
 * views, view models and services are built from it through small builders, and each child keeps
 * references to its parents. Shared objects are created lazily, at most once, by id-switching
 * SwitchingProvider classes wrapped in DoubleCheck, while the view-model providers construct a new
 * instance on every call. The application, some fragments and the player services receive fields
 * through member-injector calls that read those singleton providers, so every consumer gets the
 * same instances.
 */
package jp.melrovio.hibiki;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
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
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.AccountRepository;
import jp.melrovio.hibiki.data.repository.AdfurikunRepository;
import jp.melrovio.hibiki.data.repository.AnalyticsRepository;
import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository;
import jp.melrovio.hibiki.data.repository.TwitterRepository;
import jp.melrovio.hibiki.data.repository.UserStatsRepository;
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService;
import jp.melrovio.hibiki.data.source.analytics.google.service.GoogleAnalyticsApiService;
import jp.melrovio.hibiki.data.source.analytics.logica.config.LogicaAnalyticsApiConfig;
import jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsApiService;
import jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsPrefService;
import jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig;
import jp.melrovio.hibiki.data.source.catalog.service.CatalogApiService;
import jp.melrovio.hibiki.data.source.catalog.service.CatalogPrefService;
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig;
import jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusApiService;
import jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusPrefService;
import jp.melrovio.hibiki.data.source.twitter.service.TwitterApiService;
import jp.melrovio.hibiki.data.source.twitter.service.TwitterPrefService;
import jp.melrovio.hibiki.data.source.userstats.service.UserStatsDbService;
import jp.melrovio.hibiki.di.AdfurikunModule;
import jp.melrovio.hibiki.di.AdfurikunModule_ProvideAdfurikunRectangleAppIdFactory;
import jp.melrovio.hibiki.di.AppModule;
import jp.melrovio.hibiki.di.ConfigModule;
import jp.melrovio.hibiki.di.ConfigModule_ProvideCatalogApiConfigFactory;
import jp.melrovio.hibiki.di.ConfigModule_ProvideLogicaAnalyticsApiConfigFactory;
import jp.melrovio.hibiki.di.ConfigModule_ProvideServiceStatusApiConfigFactory;
import jp.melrovio.hibiki.di.DataModule;
import jp.melrovio.hibiki.di.DataModule_ProvideCurlInterceptorFactory;
import jp.melrovio.hibiki.di.DataModule_ProvideHttpClientFactory;
import jp.melrovio.hibiki.di.DataModule_ProvideLoggingInterceptorFactory;
import jp.melrovio.hibiki.di.DataModule_ProvideStethoInterceptorFactory;
import jp.melrovio.hibiki.di.HibikiModule;
import jp.melrovio.hibiki.di.HibikiModule_ProvideBaseUserAgentFactory;
import jp.melrovio.hibiki.di.HibikiModule_ProvideHibikiConfigFactory;
import jp.melrovio.hibiki.di.HibikiModule_ProvideHibikiHeaderInterceptorFactory;
import jp.melrovio.hibiki.di.HibikiModule_ProvideHibikiUserAgentFactory;
import jp.melrovio.hibiki.di.MoshiModule;
import jp.melrovio.hibiki.di.MoshiModule_ProvideMoshiFactory;
import jp.melrovio.hibiki.di.SchedulerModule;
import jp.melrovio.hibiki.di.SchedulerModule_ProvideSchedulerProviderFactory;
import jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel;
import jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService;
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService_MembersInjector;
import jp.melrovio.hibiki.feature.catalog.CatalogViewModel;
import jp.melrovio.hibiki.feature.catalog.CatalogViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.favorite.FavoriteFragment;
import jp.melrovio.hibiki.feature.favorite.FavoriteFragment_MembersInjector;
import jp.melrovio.hibiki.feature.favorite.FavoriteViewModel;
import jp.melrovio.hibiki.feature.favorite.FavoriteViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.home.HomeFragment;
import jp.melrovio.hibiki.feature.home.HomeViewModel;
import jp.melrovio.hibiki.feature.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.informationdetail.InformationDetailFragment;
import jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel;
import jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.informationlist.InformationListFragment;
import jp.melrovio.hibiki.feature.informationlist.InformationListViewModel;
import jp.melrovio.hibiki.feature.informationlist.InformationListViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.login.LoginFragment;
import jp.melrovio.hibiki.feature.login.LoginViewModel;
import jp.melrovio.hibiki.feature.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel;
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.main.MainActivity;
import jp.melrovio.hibiki.feature.main.MainFragment;
import jp.melrovio.hibiki.feature.main.MainViewModel;
import jp.melrovio.hibiki.feature.main.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.newslist.NewsListFragment;
import jp.melrovio.hibiki.feature.newslist.NewsListViewModel;
import jp.melrovio.hibiki.feature.newslist.NewsListViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.programcontent.ProgramContentFragment;
import jp.melrovio.hibiki.feature.programcontent.ProgramContentFragment_MembersInjector;
import jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel;
import jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel;
import jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment_MembersInjector;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.search.SearchFragment;
import jp.melrovio.hibiki.feature.search.SearchFragment_MembersInjector;
import jp.melrovio.hibiki.feature.search.SearchViewModel;
import jp.melrovio.hibiki.feature.search.SearchViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.settings.SettingsFragment;
import jp.melrovio.hibiki.feature.settings.SettingsViewModel;
import jp.melrovio.hibiki.feature.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.splash.SplashActivity;
import jp.melrovio.hibiki.feature.splash.SplashFragment;
import jp.melrovio.hibiki.feature.splash.SplashViewModel;
import jp.melrovio.hibiki.feature.splash.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.terms.TermsDialogFragment;
import jp.melrovio.hibiki.feature.terms.TermsDialogFragment_MembersInjector;
import jp.melrovio.hibiki.feature.terms.TermsViewModel;
import jp.melrovio.hibiki.feature.terms.TermsViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthFragment;
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel;
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetDialogFragment;
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel;
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineFragment;
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel;
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.userregister.UserRegisterFragment;
import jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel;
import jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayNotificationArbiter;
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayerService;
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayerService_MembersInjector;
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel;
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel;
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService;
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService_MembersInjector;
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService;
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService_MembersInjector;
import jp.melrovio.hibiki.feature.webview.WebviewActivity;
import jp.melrovio.hibiki.feature.webview.WebviewFragment;
import jp.melrovio.hibiki.feature.webview.WebviewFragment_MembersInjector;
import jp.melrovio.hibiki.model.HibikiConfig;
import jp.melrovio.lib.scheduler.SchedulerProvider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds no state of its own; builder() is the only public entry, and the private constructor keeps
 * the outer class from being instantiated.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppController_HiltComponents_SingletonC {
  private DaggerAppController_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder on each call; builders share nothing until build() creates a
  // SingletonCImpl, and each build() makes an independent root with its own singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects module instances for the root component, but only two are kept: adfurikunModule and
  // applicationContextModule. The other setters take a module, null-check it and drop it, because
  // their bindings are reached through static factory methods or AppModule.INSTANCE.
  public static final class Builder {
    /**
     * Optional: when never set, build() substitutes a default instance. It matters because
     * SingletonCImpl passes this exact object to the rectangle app id factory (singleton case 22),
     * so a custom instance changes that string.
     */
    private AdfurikunModule adfurikunModule;

    /**
     * Required, with no default: every binding that needs a Context reads it from this module
     * through ApplicationContextModule_ProvideContextFactory.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder adfurikunModule(AdfurikunModule adfurikunModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so passing null fails here
      // instead of falling back to the default in build().
      this.adfurikunModule = Preconditions.checkNotNull(adfurikunModule);
      return this;
    }

    @Deprecated
    public Builder appModule(AppModule appModule) {
      // The argument is only checked for null and then discarded; singleton case 0 calls
      // AppModule.INSTANCE directly, so a custom AppModule passed here has no effect on anything
      // the component provides.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    @Deprecated
    public Builder configModule(ConfigModule configModule) {
      // Like appModule: checked, then dropped, since the config bindings come from static
      // ConfigModule_* factory methods that take no module instance.
      Preconditions.checkNotNull(configModule);
      return this;
    }

    @Deprecated
    public Builder dataModule(DataModule dataModule) {
      // Checked and dropped; the HTTP client and its three interceptors come from static
      // DataModule_* factory calls.
      Preconditions.checkNotNull(dataModule);
      return this;
    }

    @Deprecated
    public Builder hibikiModule(HibikiModule hibikiModule) {
      // Checked and dropped; the header interceptor, config and both user-agent strings come from
      // static HibikiModule_* factory calls.
      Preconditions.checkNotNull(hibikiModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      // Checked and dropped; the root component answers getDisableFragmentGetContextFix with an
      // empty set regardless of this argument.
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    @Deprecated
    public Builder moshiModule(MoshiModule moshiModule) {
      // Checked and dropped; Moshi is produced by the static
      // MoshiModule_ProvideMoshiFactory.provideMoshi().
      Preconditions.checkNotNull(moshiModule);
      return this;
    }

    @Deprecated
    public Builder schedulerModule(SchedulerModule schedulerModule) {
      // Checked and dropped; the scheduler provider comes from a static SchedulerModule_* factory
      // call.
      Preconditions.checkNotNull(schedulerModule);
      return this;
    }

    public AppController_HiltComponents.SingletonC build() {
      // The default is applied only at build time, so a call to adfurikunModule(...) made any time
      // before build() takes precedence over the default.
      if (adfurikunModule == null) {
        this.adfurikunModule = new AdfurikunModule();
      }
      // checkBuilderRequirement throws when applicationContextModule was never supplied, so
      // builder().build() with no setters fails here rather than producing a component without a
      // Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Both module references are handed to the root component, which keeps them for its whole
      // life; every later child component reaches them only through this SingletonCImpl.
      return new SingletonCImpl(adfurikunModule, applicationContextModule);
    }
  }

  // Needs no Android object, so build() can run immediately. Each build() makes a separate
  // retained component, and all of them share the one singleton parent.
  private static final class ActivityRetainedCBuilder implements AppController_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public AppController_HiltComponents.ActivityRetainedC build() {
      // A new ActivityRetainedCImpl per call means a new ActivityRetainedLifecycle provider as
      // well, since that provider lives inside the retained component.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Requires an Activity before build(). The activity is null-checked and required, but
  // ActivityCImpl does not store it, because none of its bindings use it.
  private static final class ActivityCBuilder implements AppController_HiltComponents.ActivityC.Builder {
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
      // Rejects null immediately with NullPointerException; a builder whose activity(...) is never
      // called fails later in build() instead.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppController_HiltComponents.ActivityC build() {
      // Throws when activity(...) was not called, so the activity component cannot be created
      // without its Android object even though the object is not kept.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Carries the full parent chain (singleton, retained and activity components) so the fragment
  // component can delegate view-model factory lookups to its activity and read singleton providers
  // for field injection.
  private static final class FragmentCBuilder implements AppController_HiltComponents.FragmentC.Builder {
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
    public AppController_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The Fragment is required here, but FragmentCImpl discards it, so the builder check is the
      // only place its presence matters.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Sits under a fragment, so it carries four parent references, one more than ViewCBuilder, which
  // stops at the activity.
  private static final class ViewWithFragmentCBuilder implements AppController_HiltComponents.ViewWithFragmentC.Builder {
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
    public AppController_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Builds a component that only records its parents; the checked View is passed in but not
      // kept.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Used for views attached directly to an activity; it skips the fragment level that
  // ViewWithFragmentCBuilder includes.
  private static final class ViewCBuilder implements AppController_HiltComponents.ViewC.Builder {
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
    public AppController_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // The required View is checked and then passed to a constructor that ignores it.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Its parents are only the singleton and retained components, not an activity, so view models
  // built through it can depend only on singleton bindings, the SavedStateHandle and the
  // application Context.
  private static final class ViewModelCBuilder implements AppController_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Copied into ViewModelCImpl and from there passed to most view-model constructors.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Required by build() but not stored by ViewModelCImpl, which receives it only as a
     * constructor argument.
     */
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
    public AppController_HiltComponents.ViewModelC build() {
      // Each check throws when its value was never set; both must be supplied before build() even
      // though only the handle is used later.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() creates a new ViewModelCImpl with its own 23 providers and the handle given
      // to this builder.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Services hang directly off the singleton component with no activity chain, so their injected
  // fields can only come from singleton bindings and the application Context.
  private static final class ServiceCBuilder implements AppController_HiltComponents.ServiceC.Builder {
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
    public AppController_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The checked Service is passed to ServiceCImpl, which does not keep it.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Provides no bindings and no injection methods of its own; constructing it only records the
  // four parent components, and the View argument is dropped.
  private static final class ViewWithFragmentCImpl extends AppController_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Sets fields on fragments from singleton providers and hands out builders for views inside a
  // fragment. Fragment types with nothing to inject still get empty overrides, because each method
  // implements an abstract member of FragmentC.
  private static final class FragmentCImpl extends AppController_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the host activity, so a fragment uses the same 23 view-model keys and a
      // view-model builder tied to the same retained component as its activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component as the fourth parent; the resulting ViewWithFragmentCImpl
      // stores the reference but offers nothing built from it.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * HomeFragment receives no fields from this component; the same holds for the other empty
     * inject methods below.
     */
    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
    }

    @Override
    public void injectFavoriteFragment(FavoriteFragment favoriteFragment) {
      // Forwards to the private helper that performs the field writes; the helper returns the
      // instance, and that value is ignored here.
      injectFavoriteFragment2(favoriteFragment);
    }

    @Override
    public void injectInformationListFragment(InformationListFragment informationListFragment) {
    }

    @Override
    public void injectInformationDetailFragment(InformationDetailFragment informationDetailFragment) {
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
    }

    @Override
    public void injectUserRegisterFragment(UserRegisterFragment userRegisterFragment) {
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
    }

    @Override
    public void injectProgramDetailFragment(ProgramDetailFragment programDetailFragment) {
      // ProgramDetailFragment receives the notification arbiter rather than a scheduler provider;
      // see the helper below.
      injectProgramDetailFragment2(programDetailFragment);
    }

    @Override
    public void injectProgramContentFragment(ProgramContentFragment programContentFragment) {
      injectProgramContentFragment2(programContentFragment);
    }

    @Override
    public void injectSearchFragment(SearchFragment searchFragment) {
      injectSearchFragment2(searchFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
    }

    @Override
    public void injectTermsDialogFragment(TermsDialogFragment termsDialogFragment) {
      // TermsDialogFragment and WebviewFragment both take the same user-agent string through their
      // own member injectors.
      injectTermsDialogFragment2(termsDialogFragment);
    }

    @Override
    public void injectNewsListFragment(NewsListFragment newsListFragment) {
    }

    @Override
    public void injectWebviewFragment(WebviewFragment webviewFragment) {
      injectWebviewFragment2(webviewFragment);
    }

    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
    }

    @Override
    public void injectTwitterAuthFragment(TwitterAuthFragment twitterAuthFragment) {
    }

    @Override
    public void injectTwitterTimelineFragment(TwitterTimelineFragment twitterTimelineFragment) {
    }

    @Override
    public void injectTwitterTweetDialogFragment(
        TwitterTweetDialogFragment twitterTweetDialogFragment) {
    }

    /**
     * The scheduler provider is DoubleCheck-wrapped in the root component, so every fragment
     * injected this way receives the same SchedulerProvider object that services and view models
     * receive.
     */
    private FavoriteFragment injectFavoriteFragment2(FavoriteFragment instance) {
      FavoriteFragment_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      return instance;
    }

    private ProgramDetailFragment injectProgramDetailFragment2(ProgramDetailFragment instance) {
      // The arbiter is the singleton from case 20, the same instance PrimaryPlayerService and
      // SecondaryPlayerService receive, so this fragment and both player services hold one shared
      // arbiter.
      ProgramDetailFragment_MembersInjector.injectNotificationArbiter(instance, singletonCImpl.backgroundPlayNotificationArbiterProvider.get());
      return instance;
    }

    private ProgramContentFragment injectProgramContentFragment2(
        ProgramContentFragment instance) {
      // Same singleton scheduler provider as FavoriteFragment and SearchFragment; a fresh fragment
      // instance reuses the existing object rather than creating one.
      ProgramContentFragment_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      return instance;
    }

    private SearchFragment injectSearchFragment2(SearchFragment instance) {
      SearchFragment_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      return instance;
    }

    private TermsDialogFragment injectTermsDialogFragment2(TermsDialogFragment instance) {
      // Receives the composed user agent from singleton case 18, which itself combines the base
      // user agent (case 19) with the HibikiConfig (case 17), not the base string alone.
      TermsDialogFragment_MembersInjector.injectHibikiUserAgent(instance, singletonCImpl.provideHibikiUserAgentProvider.get());
      return instance;
    }

    private WebviewFragment injectWebviewFragment2(WebviewFragment instance) {
      // Identical dependency to TermsDialogFragment, so both screens send the same user-agent
      // string.
      WebviewFragment_MembersInjector.injectHibikiUserAgent(instance, singletonCImpl.provideHibikiUserAgentProvider.get());
      return instance;
    }
  }

  // Like ViewWithFragmentCImpl, it only records its parents; the View argument is not stored and
  // no bindings are offered.
  private static final class ViewCImpl extends AppController_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // The three activity inject methods are empty. The activity component's work is serving the
  // view-model factory lookup and handing out builders for fragments and views, all sharing this
  // activity's retained parent.
  private static final class ActivityCImpl extends AppController_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectWebviewActivity(WebviewActivity webviewActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory-factory on every call, pairing the key set from getViewModelKeys()
      // with a fresh ViewModelCBuilder; that builder later produces the ViewModelCImpl which holds
      // the SavedStateHandle for a view model.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Lists 23 keys, one from each view model's KeyModule factory, in the same order as the 23
      // entries in ViewModelCImpl.getHiltViewModelMap and SwitchingProvider ids 0 to 22. Adding a
      // view model means extending all three in step. ImmutableSet.of keeps insertion order and
      // silently drops a duplicate.
      return ImmutableSet.<String>of(AdfurikunViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BackstagePlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CatalogViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FavoriteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GlobalMultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), InformationDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), InformationListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NewsListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProgramContentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProgramDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TermsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TwitterAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TwitterTimelineViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TwitterTweetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserRegisterViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder per call, just like getHiltInternalFactoryFactory, with the same
      // singleton and retained parents.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Child fragment components share this activity component, so their delegated
      // getHiltInternalFactoryFactory calls land in the method above.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  // Holds the SavedStateHandle so each SwitchingProvider case can pass it to a view-model
  // constructor; the ViewModelLifecycle argument is used by no binding and is not kept.
  private static final class ViewModelCImpl extends AppController_HiltComponents.ViewModelC {
    /**
     * Written once in the constructor before initialize(); providers read it only inside get(), so
     * it is always set by the time a view model is built.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are plain SwitchingProviders with no DoubleCheck wrapper, so each get()
     * constructs a brand-new view model, unlike the singleton bindings they depend on.
     */
    private Provider<AdfurikunViewModel> adfurikunViewModelProvider;

    private Provider<BackstagePlayerViewModel> backstagePlayerViewModelProvider;

    private Provider<CatalogViewModel> catalogViewModelProvider;

    private Provider<FavoriteViewModel> favoriteViewModelProvider;

    private Provider<GlobalMultiPlayerViewModel> globalMultiPlayerViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<InformationDetailViewModel> informationDetailViewModelProvider;

    private Provider<InformationListViewModel> informationListViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainPlayerViewModel> mainPlayerViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MultiPlayerViewModel> multiPlayerViewModelProvider;

    private Provider<NewsListViewModel> newsListViewModelProvider;

    private Provider<ProgramContentViewModel> programContentViewModelProvider;

    private Provider<ProgramDetailViewModel> programDetailViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<TermsViewModel> termsViewModelProvider;

    private Provider<TwitterAuthViewModel> twitterAuthViewModelProvider;

    private Provider<TwitterTimelineViewModel> twitterTimelineViewModelProvider;

    private Provider<TwitterTweetViewModel> twitterTweetViewModelProvider;

    private Provider<UserRegisterViewModel> userRegisterViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Runs after the handle is assigned. initialize creates providers but builds nothing, so no
      // view model can see a null handle.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The trailing integer is the case number in SwitchingProvider.get(): 0 builds
      // AdfurikunViewModel. If a number here drifted from its case, the unchecked (T) cast would
      // not notice, because generics are erased, and the mismatch would surface as a
      // ClassCastException wherever the result is used.
      this.adfurikunViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.backstagePlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.catalogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.favoriteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.globalMultiPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.informationDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.informationListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.mainPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.multiPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.newsListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.programContentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.programDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.termsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.twitterAuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.twitterTimelineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.twitterTweetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      // Ids run 0 to 22 with none skipped, matching the 23 cases of the switch and the 23 keys in
      // ActivityCImpl.getViewModelKeys.
      this.userRegisterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new ImmutableMap on every call, keyed by fully qualified class name. The raw
      // Provider casts are needed because Provider<AdfurikunViewModel> is not a
      // Provider<ViewModel> under Java generics. Guava's builder throws at build() if two puts
      // share a key, so a copy-paste duplicate fails fast.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(23).put("jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel", ((Provider) adfurikunViewModelProvider)).put("jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel", ((Provider) backstagePlayerViewModelProvider)).put("jp.melrovio.hibiki.feature.catalog.CatalogViewModel", ((Provider) catalogViewModelProvider)).put("jp.melrovio.hibiki.feature.favorite.FavoriteViewModel", ((Provider) favoriteViewModelProvider)).put("jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel", ((Provider) globalMultiPlayerViewModelProvider)).put("jp.melrovio.hibiki.feature.home.HomeViewModel", ((Provider) homeViewModelProvider)).put("jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel", ((Provider) informationDetailViewModelProvider)).put("jp.melrovio.hibiki.feature.informationlist.InformationListViewModel", ((Provider) informationListViewModelProvider)).put("jp.melrovio.hibiki.feature.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel", ((Provider) mainPlayerViewModelProvider)).put("jp.melrovio.hibiki.feature.main.MainViewModel", ((Provider) mainViewModelProvider)).put("jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel", ((Provider) multiPlayerViewModelProvider)).put("jp.melrovio.hibiki.feature.newslist.NewsListViewModel", ((Provider) newsListViewModelProvider)).put("jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel", ((Provider) programContentViewModelProvider)).put("jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel", ((Provider) programDetailViewModelProvider)).put("jp.melrovio.hibiki.feature.search.SearchViewModel", ((Provider) searchViewModelProvider)).put("jp.melrovio.hibiki.feature.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("jp.melrovio.hibiki.feature.splash.SplashViewModel", ((Provider) splashViewModelProvider)).put("jp.melrovio.hibiki.feature.terms.TermsViewModel", ((Provider) termsViewModelProvider)).put("jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel", ((Provider) twitterAuthViewModelProvider)).put("jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel", ((Provider) twitterTimelineViewModelProvider)).put("jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel", ((Provider) twitterTweetViewModelProvider)).put("jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel", ((Provider) userRegisterViewModelProvider)).build();
    }

    /**
     * One class serves all 23 view models by branching on id, so adding a view model means adding
     * a field, an id in initialize, a map entry, a key and a case here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; it selects the branch in get() on every call.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are fetched on each call. Singleton bindings come from DoubleCheck
        // providers and so are shared across view models, while the Context is re-read from the
        // application module every time.
        switch (id) {
          case 0: // jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel 
          // Worked trace: the first call passes this component's handle, then
          // adfurikunRepositoryProvider.get() builds AdfurikunRepository (singleton case 21),
          // which forces the rectangle app id (case 22) from the held AdfurikunModule and the
          // SchedulerProvider (case 5); later AdfurikunViewModels reuse that repository.
          return (T) new AdfurikunViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.adfurikunRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 1: // jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel 
          // Receives the application Context, not an activity, because this component has no
          // activity parent to draw from.
          return (T) new BackstagePlayerViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSchedulerProvider.get());

          case 2: // jp.melrovio.hibiki.feature.catalog.CatalogViewModel 
          return (T) new CatalogViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 3: // jp.melrovio.hibiki.feature.favorite.FavoriteViewModel 
          return (T) new FavoriteViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 4: // jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel 
          // Takes only the handle and the Context; it is one of the few view models here without a
          // SchedulerProvider.
          return (T) new GlobalMultiPlayerViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // jp.melrovio.hibiki.feature.home.HomeViewModel 
          return (T) new HomeViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 6: // jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel 
          return (T) new InformationDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 7: // jp.melrovio.hibiki.feature.informationlist.InformationListViewModel 
          return (T) new InformationListViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 8: // jp.melrovio.hibiki.feature.login.LoginViewModel 
          // Pulls both CatalogRepository and ServiceStatusRepository. The first call to either
          // builds its whole chain of API, preference and config services in the root component.
          return (T) new LoginViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.serviceStatusRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 9: // jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel 
          return (T) new MainPlayerViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSchedulerProvider.get());

          case 10: // jp.melrovio.hibiki.feature.main.MainViewModel 
          // Needs nothing but the handle, so building it touches no singleton provider at all;
          // MultiPlayerViewModel below is the same.
          return (T) new MainViewModel(viewModelCImpl.savedStateHandle);

          case 11: // jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel 
          return (T) new MultiPlayerViewModel(viewModelCImpl.savedStateHandle);

          case 12: // jp.melrovio.hibiki.feature.newslist.NewsListViewModel 
          return (T) new NewsListViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 13: // jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel 
          // Receives CatalogRepository and UserStatsRepository. CatalogRepository is itself built
          // with the same UserStatsRepository singleton (singleton case 23 reads case 27), so both
          // paths reach one instance.
          return (T) new ProgramContentViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.userStatsRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 14: // jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel 
          return (T) new ProgramDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 15: // jp.melrovio.hibiki.feature.search.SearchViewModel 
          return (T) new SearchViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 16: // jp.melrovio.hibiki.feature.settings.SettingsViewModel 
          // Settings, Splash and Terms view models (cases 16 to 18) take no SavedStateHandle,
          // though the builder still demands one. Settings also receives HibikiConfig, the only
          // view model here that does.
          return (T) new SettingsViewModel(singletonCImpl.provideHibikiConfigProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.serviceStatusRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 17: // jp.melrovio.hibiki.feature.splash.SplashViewModel 
          // AccountRepository is requested only here among view models, so its chain (cases 29 and
          // 30) is built the first time a SplashViewModel is created, unless something else asked
          // earlier.
          return (T) new SplashViewModel(singletonCImpl.serviceStatusRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 18: // jp.melrovio.hibiki.feature.terms.TermsViewModel 
          // Has no constructor arguments, so it depends on nothing in the graph.
          return (T) new TermsViewModel();

          case 19: // jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel 
          return (T) new TwitterAuthViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.twitterRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 20: // jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel 
          return (T) new TwitterTimelineViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.twitterRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 21: // jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel 
          // Argument order differs from its neighbours: Context comes first and the handle second,
          // so the constructor's parameter order must be kept in step with this call.
          return (T) new TwitterTweetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle, singletonCImpl.twitterRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 22: // jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel 
          return (T) new UserRegisterViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.catalogRepositoryProvider.get(), singletonCImpl.serviceStatusRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          // Reached only if initialize assigned an id outside 0 to 22; the id becomes the error's
          // message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Sits between the singleton and the activity components. It creates builders for activities and
  // keeps one ActivityRetainedLifecycle per instance.
  private static final class ActivityRetainedCImpl extends AppController_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck during initialize, so it yields a single lifecycle object for this
     * retained component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck creates the lifecycle on the first getActivityRetainedLifecycle() call and
      // returns that same object afterwards; a different ActivityRetainedCImpl gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity builder from this retained component receives it as parent, so view-model
      // builders those activities create attach to the same retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Lazily creates the lifecycle on first use through the DoubleCheck wrapper assigned in
      // initialize.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Has a single case, yet keeps the same id-switch shape as the other two SwitchingProvider
     * classes.
     */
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
          // Calls a static factory that takes no arguments; caching comes solely from the
          // DoubleCheck wrapper around this provider.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Sets fields on the four player and autoplay services from singleton providers. The Service
  // passed to the constructor is not stored.
  private static final class ServiceCImpl extends AppController_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectBackgroundPlayerService(BackgroundPlayerService backgroundPlayerService) {
      // Each public inject method forwards to a private helper that returns the instance; the
      // return value is ignored here.
      injectBackgroundPlayerService2(backgroundPlayerService);
    }

    @Override
    public void injectAutoPlayService(AutoPlayService autoPlayService) {
      injectAutoPlayService2(autoPlayService);
    }

    @Override
    public void injectPrimaryPlayerService(PrimaryPlayerService primaryPlayerService) {
      injectPrimaryPlayerService2(primaryPlayerService);
    }

    @Override
    public void injectSecondaryPlayerService(SecondaryPlayerService secondaryPlayerService) {
      injectSecondaryPlayerService2(secondaryPlayerService);
    }

    private BackgroundPlayerService injectBackgroundPlayerService2(
        BackgroundPlayerService instance) {
      // Both fields come from DoubleCheck providers, so every BackgroundPlayerService shares the
      // repository and scheduler provider with the rest of the app.
      BackgroundPlayerService_MembersInjector.injectUserStatsRepository(instance, singletonCImpl.userStatsRepositoryProvider.get());
      BackgroundPlayerService_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      return instance;
    }

    private AutoPlayService injectAutoPlayService2(AutoPlayService instance) {
      // AutoPlayService gets the application Context directly, plus the catalog and user-stats
      // repositories and the scheduler provider; the Context is re-read from the module, not
      // cached.
      AutoPlayService_MembersInjector.injectAppContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
      AutoPlayService_MembersInjector.injectCatalogRepository(instance, singletonCImpl.catalogRepositoryProvider.get());
      AutoPlayService_MembersInjector.injectUserStatsRepository(instance, singletonCImpl.userStatsRepositoryProvider.get());
      AutoPlayService_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      return instance;
    }

    private PrimaryPlayerService injectPrimaryPlayerService2(PrimaryPlayerService instance) {
      // PrimaryPlayerService first receives the same two fields that BackgroundPlayerService gets,
      // through BackgroundPlayerService_MembersInjector, and then its own arbiter; dropping either
      // of the first two calls would leave those fields unset.
      BackgroundPlayerService_MembersInjector.injectUserStatsRepository(instance, singletonCImpl.userStatsRepositoryProvider.get());
      BackgroundPlayerService_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      PrimaryPlayerService_MembersInjector.inject_notificationArbiter(instance, singletonCImpl.backgroundPlayNotificationArbiterProvider.get());
      return instance;
    }

    private SecondaryPlayerService injectSecondaryPlayerService2(
        SecondaryPlayerService instance) {
      BackgroundPlayerService_MembersInjector.injectUserStatsRepository(instance, singletonCImpl.userStatsRepositoryProvider.get());
      BackgroundPlayerService_MembersInjector.injectSchedulerProvider(instance, singletonCImpl.provideSchedulerProvider.get());
      // Receives the same arbiter singleton as PrimaryPlayerService and ProgramDetailFragment.
      SecondaryPlayerService_MembersInjector.inject_notificationArbiter(instance, singletonCImpl.backgroundPlayNotificationArbiterProvider.get());
      return instance;
    }
  }

  // Root of the graph. It holds the two module instances, 34 lazily built and cached providers,
  // and the entry points that code outside the graph calls. Every child component reaches shared
  // objects only through these fields.
  private static final class SingletonCImpl extends AppController_HiltComponents.SingletonC {
    private final AdfurikunModule adfurikunModule;

    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Holds a boxed debuggable flag; it is read when building the HTTP client (case 6) and when
     * bootstrapping AppController.
     */
    private Provider<Boolean> provideDebuggableProvider;

    private Provider<AccountPrefService> accountPrefServiceProvider;

    private Provider<AccountRepository> accountRepositoryProvider;

    private Provider<AdfurikunRepository> adfurikunRepositoryProvider;

    /**
     * One of three String providers; the type is shared, so the field name and its id (22) are the
     * only way to tell it apart from the two user-agent strings.
     */
    private Provider<String> provideAdfurikunRectangleAppIdProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<AnalyticsRepository> analyticsRepositoryProvider;

    private Provider<GoogleAnalyticsApiService> googleAnalyticsApiServiceProvider;

    private Provider<BackgroundPlayNotificationArbiter> backgroundPlayNotificationArbiterProvider;

    private Provider<CatalogApiService> catalogApiServiceProvider;

    private Provider<CatalogPrefService> catalogPrefServiceProvider;

    private Provider<UserStatsDbService> userStatsDbServiceProvider;

    private Provider<UserStatsRepository> userStatsRepositoryProvider;

    private Provider<CatalogRepository> catalogRepositoryProvider;

    private Provider<ServiceStatusApiService> serviceStatusApiServiceProvider;

    private Provider<ServiceStatusPrefService> serviceStatusPrefServiceProvider;

    private Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider;

    private Provider<ServiceStatusRepository> serviceStatusRepositoryProvider;

    /**
     * The single SchedulerProvider shared by repositories, services, fragments and most view
     * models.
     */
    private Provider<SchedulerProvider> provideSchedulerProvider;

    private Provider<Interceptor> provideLoggingInterceptorProvider;

    private Provider<Interceptor> provideStethoInterceptorProvider;

    private Provider<Interceptor> provideCurlInterceptorProvider;

    private Provider<OkHttpClient> provideHttpClientProvider;

    private Provider<ServiceStatusApiConfig> provideServiceStatusApiConfigProvider;

    private Provider<TwitterPrefService> twitterPrefServiceProvider;

    private Provider<TwitterRepository> twitterRepositoryProvider;

    private Provider<LogicaAnalyticsApiConfig> provideLogicaAnalyticsApiConfigProvider;

    private Provider<LogicaAnalyticsApiService> logicaAnalyticsApiServiceProvider;

    private Provider<TwitterApiService> twitterApiServiceProvider;

    private Provider<CatalogApiConfig> provideCatalogApiConfigProvider;

    private Provider<HibikiConfig> provideHibikiConfigProvider;

    private Provider<Interceptor> provideHibikiHeaderInterceptorProvider;

    private Provider<String> provideBaseUserAgentProvider;

    /**
     * The composed user agent (case 18), used by the header interceptor and by the two fragments
     * that take a user agent.
     */
    private Provider<String> provideHibikiUserAgentProvider;

    private SingletonCImpl(AdfurikunModule adfurikunModuleParam,
        ApplicationContextModule applicationContextModuleParam) {
      this.adfurikunModule = adfurikunModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      // Called after both module fields are assigned; cases 22 and every Context case read those
      // fields at get() time.
      initialize(adfurikunModuleParam, applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AdfurikunModule adfurikunModuleParam,
        final ApplicationContextModule applicationContextModuleParam) {
      // Assignment order roughly follows dependencies, but nothing is built here: each
      // SwitchingProvider reads sibling fields only inside get(). The rule to keep is that every
      // field is assigned before the first get(); a get() made from inside initialize would find
      // later fields still null.
      this.provideDebuggableProvider = DoubleCheck.provider(new SwitchingProvider<Boolean>(singletonCImpl, 0));
      this.googleAnalyticsApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<GoogleAnalyticsApiService>(singletonCImpl, 2));
      this.provideLogicaAnalyticsApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<LogicaAnalyticsApiConfig>(singletonCImpl, 4));
      this.provideSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<SchedulerProvider>(singletonCImpl, 5));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 7));
      this.provideStethoInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 8));
      this.provideCurlInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 9));
      // The client is id 6 but is assigned after the interceptors 7 to 9 it uses; ids are case
      // numbers in the switch, not a build order.
      this.provideHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 6));
      this.provideServiceStatusApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<ServiceStatusApiConfig>(singletonCImpl, 11));
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 13));
      this.serviceStatusApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ServiceStatusApiService>(singletonCImpl, 12));
      this.serviceStatusPrefServiceProvider = DoubleCheck.provider(new SwitchingProvider<ServiceStatusPrefService>(singletonCImpl, 14));
      // ServiceStatusRepository (10) is assigned after its config (11), API service (12), Moshi
      // (13) and preference service (14), all of which its case reads.
      this.serviceStatusRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ServiceStatusRepository>(singletonCImpl, 10));
      this.logicaAnalyticsPrefServiceProvider = DoubleCheck.provider(new SwitchingProvider<LogicaAnalyticsPrefService>(singletonCImpl, 15));
      this.logicaAnalyticsApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<LogicaAnalyticsApiService>(singletonCImpl, 3));
      this.analyticsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsRepository>(singletonCImpl, 1));
      this.provideHibikiConfigProvider = DoubleCheck.provider(new SwitchingProvider<HibikiConfig>(singletonCImpl, 17));
      this.provideBaseUserAgentProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 19));
      this.provideHibikiUserAgentProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 18));
      this.provideHibikiHeaderInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 16));
      this.backgroundPlayNotificationArbiterProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundPlayNotificationArbiter>(singletonCImpl, 20));
      this.provideAdfurikunRectangleAppIdProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 22));
      this.adfurikunRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdfurikunRepository>(singletonCImpl, 21));
      this.provideCatalogApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<CatalogApiConfig>(singletonCImpl, 25));
      this.catalogApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<CatalogApiService>(singletonCImpl, 24));
      this.catalogPrefServiceProvider = DoubleCheck.provider(new SwitchingProvider<CatalogPrefService>(singletonCImpl, 26));
      this.userStatsDbServiceProvider = DoubleCheck.provider(new SwitchingProvider<UserStatsDbService>(singletonCImpl, 28));
      this.userStatsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserStatsRepository>(singletonCImpl, 27));
      // CatalogRepository (23) follows its API service (24), config (25), preference service (26)
      // and user-stats chain (27, 28).
      this.catalogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CatalogRepository>(singletonCImpl, 23));
      this.accountPrefServiceProvider = DoubleCheck.provider(new SwitchingProvider<AccountPrefService>(singletonCImpl, 30));
      this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 29));
      this.twitterApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<TwitterApiService>(singletonCImpl, 32));
      this.twitterPrefServiceProvider = DoubleCheck.provider(new SwitchingProvider<TwitterPrefService>(singletonCImpl, 33));
      this.twitterRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TwitterRepository>(singletonCImpl, 31));
    }

    @Override
    public void injectAppController(AppController appController) {
      // Forwards to the private helper, which performs the single bootstrap injection call.
      injectAppController2(appController);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no binding contributes a value to this multibinding.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Every retained component shares this root, so all activities reach the same singletons.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a builder whose only parent is this root.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public OkHttpClient getBaseOkHttpClient() {
      // Exposes the same OkHttpClient instance that the API services receive, so callers outside
      // the graph share its connection settings and interceptors.
      return provideHttpClientProvider.get();
    }

    @Override
    public Interceptor hibikiHeaderInterceptor() {
      // Returns the singleton header interceptor from case 16; asking for it builds HibikiConfig
      // and both user-agent strings if they do not exist yet.
      return provideHibikiHeaderInterceptorProvider.get();
    }

    private AppController injectAppController2(AppController instance) {
      // Worked trace of the first call: debuggable (0), then AnalyticsRepository (1), which builds
      // GoogleAnalyticsApiService (2) and LogicaAnalyticsApiService (3). Case 3 pulls its config
      // (4), the scheduler provider (5), OkHttpClient (6, pulling 0, 7, 8 and 9),
      // ServiceStatusRepository (10, pulling 11 to 14) and LogicaAnalyticsPrefService (15), which
      // the third argument then receives as the cached instance.
      AppController_MembersInjector.injectBootstrap(instance, provideDebuggableProvider.get(), analyticsRepositoryProvider.get(), logicaAnalyticsPrefServiceProvider.get());
      return instance;
    }

    /**
     * Needs no parent references, since every singleton binding depends only on other singleton
     * bindings and the two modules held by SingletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds one binding; because every provider in this component is
        // DoubleCheck-wrapped, a given case runs at most once per SingletonCImpl.
        switch (id) {
          case 0: // java.lang.Boolean 
          // Boxes the primitive returned by AppModule.INSTANCE; the builder's appModule argument
          // plays no part.
          return (T) Boolean.valueOf(AppModule.INSTANCE.provideDebuggable());

          case 1: // jp.melrovio.hibiki.data.repository.AnalyticsRepository 
          // Reading two sibling providers means the first AnalyticsRepository request triggers the
          // whole analytics and HTTP chain traced at injectAppController2.
          return (T) new AnalyticsRepository(singletonCImpl.googleAnalyticsApiServiceProvider.get(), singletonCImpl.logicaAnalyticsApiServiceProvider.get());

          case 2: // jp.melrovio.hibiki.data.source.analytics.google.service.GoogleAnalyticsApiService 
          return (T) new GoogleAnalyticsApiService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsApiService 
          // Depends on ServiceStatusRepository, so an analytics request can be the first thing to
          // build the service-status chain.
          return (T) new LogicaAnalyticsApiService(singletonCImpl.provideLogicaAnalyticsApiConfigProvider.get(), singletonCImpl.provideSchedulerProvider.get(), singletonCImpl.provideHttpClientProvider.get(), singletonCImpl.serviceStatusRepositoryProvider.get(), singletonCImpl.logicaAnalyticsPrefServiceProvider.get());

          case 4: // jp.melrovio.hibiki.data.source.analytics.logica.config.LogicaAnalyticsApiConfig 
          return (T) ConfigModule_ProvideLogicaAnalyticsApiConfigFactory.provideLogicaAnalyticsApiConfig();

          case 5: // jp.melrovio.lib.scheduler.SchedulerProvider 
          return (T) SchedulerModule_ProvideSchedulerProviderFactory.provideSchedulerProvider();

          case 6: // okhttp3.OkHttpClient 
          // The three interceptors are each built once and passed in; the header interceptor (case
          // 16) is not among them.
          return (T) DataModule_ProvideHttpClientFactory.provideHttpClient(singletonCImpl.provideDebuggableProvider.get(), singletonCImpl.provideLoggingInterceptorProvider.get(), singletonCImpl.provideStethoInterceptorProvider.get(), singletonCImpl.provideCurlInterceptorProvider.get());

          case 7: // okhttp3.Interceptor 
          // Cases 7, 8, 9 and 16 all yield an Interceptor; the trailing type comment cannot tell
          // them apart, only the field assignments in initialize do: 7 logging, 8 Stetho, 9 curl,
          // 16 header.
          return (T) DataModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          case 8: // okhttp3.Interceptor 
          return (T) DataModule_ProvideStethoInterceptorFactory.provideStethoInterceptor();

          case 9: // okhttp3.Interceptor 
          return (T) DataModule_ProvideCurlInterceptorFactory.provideCurlInterceptor();

          case 10: // jp.melrovio.hibiki.data.repository.ServiceStatusRepository 
          // The config from case 11 is passed here and also to the API service in case 12;
          // DoubleCheck makes both receive the same object.
          return (T) new ServiceStatusRepository(singletonCImpl.provideServiceStatusApiConfigProvider.get(), singletonCImpl.serviceStatusApiServiceProvider.get(), singletonCImpl.serviceStatusPrefServiceProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 11: // jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig 
          return (T) ConfigModule_ProvideServiceStatusApiConfigFactory.provideServiceStatusApiConfig();

          case 12: // jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusApiService 
          // Uses the shared Moshi instance, which ServiceStatusPrefService (14) and
          // CatalogPrefService (26) also receive.
          return (T) new ServiceStatusApiService(singletonCImpl.provideServiceStatusApiConfigProvider.get(), singletonCImpl.provideHttpClientProvider.get(), singletonCImpl.provideMoshiProvider.get());

          case 13: // com.squareup.moshi.Moshi 
          return (T) MoshiModule_ProvideMoshiFactory.provideMoshi();

          case 14: // jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusPrefService 
          // Both preference services that take Moshi get the same cached instance.
          return (T) new ServiceStatusPrefService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMoshiProvider.get());

          case 15: // jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsPrefService 
          return (T) new LogicaAnalyticsPrefService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // okhttp3.Interceptor 
          // Depends on HibikiConfig (17) and the composed user agent (18), and 18 itself reads 17
          // and 19; DoubleCheck ensures HibikiConfig is built once even though this path reaches
          // it twice.
          return (T) HibikiModule_ProvideHibikiHeaderInterceptorFactory.provideHibikiHeaderInterceptor(singletonCImpl.provideHibikiConfigProvider.get(), singletonCImpl.provideHibikiUserAgentProvider.get());

          case 17: // jp.melrovio.hibiki.model.HibikiConfig 
          // Built from the application Context; it feeds the header interceptor, the user agent,
          // CatalogApiService and SettingsViewModel.
          return (T) HibikiModule_ProvideHibikiConfigFactory.provideHibikiConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // java.lang.String 
          // The composed user agent: the base string from case 19 combined by the factory with
          // HibikiConfig.
          return (T) HibikiModule_ProvideHibikiUserAgentFactory.provideHibikiUserAgent(singletonCImpl.provideBaseUserAgentProvider.get(), singletonCImpl.provideHibikiConfigProvider.get());

          case 19: // java.lang.String 
          // Derived from the application Context alone; only case 18 consumes it.
          return (T) HibikiModule_ProvideBaseUserAgentFactory.provideBaseUserAgent(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayNotificationArbiter 
          return (T) new BackgroundPlayNotificationArbiter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // jp.melrovio.hibiki.data.repository.AdfurikunRepository 
          // Receives the app id string from case 22 and the shared scheduler provider.
          return (T) new AdfurikunRepository(singletonCImpl.provideAdfurikunRectangleAppIdProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 22: // java.lang.String 
          // The only binding that reads the held AdfurikunModule instance, so a custom module
          // passed to the builder takes effect here and nowhere else.
          return (T) AdfurikunModule_ProvideAdfurikunRectangleAppIdFactory.provideAdfurikunRectangleAppId(singletonCImpl.adfurikunModule);

          case 23: // jp.melrovio.hibiki.data.repository.CatalogRepository 
          // Needs UserStatsRepository as well as its own API and preference services, so the first
          // catalog request also opens the user-stats chain (27, 28).
          return (T) new CatalogRepository(singletonCImpl.catalogApiServiceProvider.get(), singletonCImpl.catalogPrefServiceProvider.get(), singletonCImpl.userStatsRepositoryProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 24: // jp.melrovio.hibiki.data.source.catalog.service.CatalogApiService 
          // Receives both the base OkHttpClient from case 6 and the header interceptor from case
          // 16 as separate arguments; the client itself is built without the header interceptor.
          return (T) new CatalogApiService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideHibikiConfigProvider.get(), singletonCImpl.provideCatalogApiConfigProvider.get(), singletonCImpl.provideHttpClientProvider.get(), singletonCImpl.provideHibikiHeaderInterceptorProvider.get());

          case 25: // jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig 
          return (T) ConfigModule_ProvideCatalogApiConfigFactory.provideCatalogApiConfig();

          case 26: // jp.melrovio.hibiki.data.source.catalog.service.CatalogPrefService 
          return (T) new CatalogPrefService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMoshiProvider.get());

          case 27: // jp.melrovio.hibiki.data.repository.UserStatsRepository 
          // Shared by CatalogRepository, ProgramContentViewModel and the player services through
          // this one cached instance.
          return (T) new UserStatsRepository(singletonCImpl.userStatsDbServiceProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 28: // jp.melrovio.hibiki.data.source.userstats.service.UserStatsDbService 
          return (T) new UserStatsDbService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // jp.melrovio.hibiki.data.repository.AccountRepository 
          // Needs only its preference service; the only consumer shown is SplashViewModel.
          return (T) new AccountRepository(singletonCImpl.accountPrefServiceProvider.get());

          case 30: // jp.melrovio.hibiki.data.source.account.service.AccountPrefService 
          return (T) new AccountPrefService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // jp.melrovio.hibiki.data.repository.TwitterRepository 
          // Built from the Twitter API and preference services plus the scheduler; the auth,
          // timeline and tweet view models share this instance.
          return (T) new TwitterRepository(singletonCImpl.twitterApiServiceProvider.get(), singletonCImpl.twitterPrefServiceProvider.get(), singletonCImpl.provideSchedulerProvider.get());

          case 32: // jp.melrovio.hibiki.data.source.twitter.service.TwitterApiService 
          return (T) new TwitterApiService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // jp.melrovio.hibiki.data.source.twitter.service.TwitterPrefService 
          return (T) new TwitterPrefService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only if initialize assigned an id outside 0 to 33.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
