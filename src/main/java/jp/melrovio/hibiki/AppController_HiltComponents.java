/*
 * Declares the Dagger component tree for the app under Hilt's standard component interfaces.
 * SingletonC is the root, and each builder module's subcomponents attribute hangs a child under
 * whichever component installs that module. The resulting chain runs from SingletonC to
 * ActivityRetainedC and ServiceC, from ActivityRetainedC to ActivityC and ViewModelC, from
 * ActivityC to FragmentC and ViewC, and from FragmentC to ViewWithFragmentC. Each component
 * extends the injector interfaces of the Android classes it fills, and its entry-point interfaces
 * let Hilt's component managers pull a child builder out of a live parent. Children see their
 * parents' bindings, never the other way round.
 */
package jp.melrovio.hibiki;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import jp.melrovio.hibiki.di.AdfurikunModule;
import jp.melrovio.hibiki.di.AppModule;
import jp.melrovio.hibiki.di.ConfigModule;
import jp.melrovio.hibiki.di.DataModule;
import jp.melrovio.hibiki.di.HibikiModule;
import jp.melrovio.hibiki.di.MoshiModule;
import jp.melrovio.hibiki.di.MyAppGlideModule;
import jp.melrovio.hibiki.di.SchedulerModule;
import jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel_HiltModules;
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService_GeneratedInjector;
import jp.melrovio.hibiki.feature.catalog.CatalogViewModel_HiltModules;
import jp.melrovio.hibiki.feature.favorite.FavoriteFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.favorite.FavoriteViewModel_HiltModules;
import jp.melrovio.hibiki.feature.home.HomeFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.home.HomeViewModel_HiltModules;
import jp.melrovio.hibiki.feature.informationdetail.InformationDetailFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel_HiltModules;
import jp.melrovio.hibiki.feature.informationlist.InformationListFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.informationlist.InformationListViewModel_HiltModules;
import jp.melrovio.hibiki.feature.login.LoginFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.login.LoginViewModel_HiltModules;
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel_HiltModules;
import jp.melrovio.hibiki.feature.main.MainActivity_GeneratedInjector;
import jp.melrovio.hibiki.feature.main.MainFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.main.MainViewModel_HiltModules;
import jp.melrovio.hibiki.feature.newslist.NewsListFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.newslist.NewsListViewModel_HiltModules;
import jp.melrovio.hibiki.feature.programcontent.ProgramContentFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel_HiltModules;
import jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel_HiltModules;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel_HiltModules;
import jp.melrovio.hibiki.feature.search.SearchFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.search.SearchViewModel_HiltModules;
import jp.melrovio.hibiki.feature.settings.SettingsFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.settings.SettingsViewModel_HiltModules;
import jp.melrovio.hibiki.feature.splash.SplashActivity_GeneratedInjector;
import jp.melrovio.hibiki.feature.splash.SplashFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.splash.SplashViewModel_HiltModules;
import jp.melrovio.hibiki.feature.terms.TermsDialogFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.terms.TermsViewModel_HiltModules;
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel_HiltModules;
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetDialogFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel_HiltModules;
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel_HiltModules;
import jp.melrovio.hibiki.feature.userregister.UserRegisterFragment_GeneratedInjector;
import jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel_HiltModules;
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayerService_GeneratedInjector;
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel_HiltModules;
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel_HiltModules;
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService_GeneratedInjector;
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService_GeneratedInjector;
import jp.melrovio.hibiki.feature.webview.WebviewActivity_GeneratedInjector;
import jp.melrovio.hibiki.feature.webview.WebviewFragment_GeneratedInjector;

/**
 * Dagger builds the concrete implementations of the abstract components nested here; the outer
 * class itself holds no state.
 */
public final class AppController_HiltComponents {
  /**
   * Private so the outer class is never instantiated; it only groups the nested types.
   */
  private AppController_HiltComponents() {
  }

  /**
   * Installing this module in a component makes ServiceC its child; SingletonC installs it, so
   * every service component sits directly under the application-wide one.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed by SingletonC, so ActivityRetainedC is a direct child of the root rather than of any
   * activity component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Same pattern as ServiceCBuilderModule, exposing the retained component's builder under the
     * generic type.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed by ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child; view model bindings therefore cannot depend on activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC; ViewC sees activity bindings but none from FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC, so each FragmentC is built from an ActivityC and inherits its
   * bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only by FragmentC, which is what separates ViewWithFragmentC from ViewC: views built
   * here can also reach fragment-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf component for services. It declares no modules and no child builder modules, so it sees
   * only what it inherits from SingletonC. It extends four service injector interfaces.
   */
  @Subcomponent
  public abstract static class ServiceC implements AutoPlayService_GeneratedInjector,
      BackgroundPlayerService_GeneratedInjector,
      PrimaryPlayerService_GeneratedInjector,
      SecondaryPlayerService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Activity component covering three activities; its modules add the fragment and view builders
   * plus activity-wide support bindings. DefaultViewModelFactories.ActivityEntryPoint and the
   * ViewModel factory creator entry point supply what activities use to build Hilt view models.
   * The two component-builder entry points let the fragment and view managers start FragmentC and
   * ViewC from it.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      WebviewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          InformationDetailViewModel_HiltModules.KeyModule.class,
          MultiPlayerViewModel_HiltModules.KeyModule.class,
          ProgramContentViewModel_HiltModules.KeyModule.class,
          UserRegisterViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          NewsListViewModel_HiltModules.KeyModule.class,
          FavoriteViewModel_HiltModules.KeyModule.class,
          ProgramDetailViewModel_HiltModules.KeyModule.class,
          TwitterAuthViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TwitterTweetViewModel_HiltModules.KeyModule.class,
          GlobalMultiPlayerViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          AdfurikunViewModel_HiltModules.KeyModule.class,
          InformationListViewModel_HiltModules.KeyModule.class,
          TwitterTimelineViewModel_HiltModules.KeyModule.class,
          BackstagePlayerViewModel_HiltModules.KeyModule.class,
          MainPlayerViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          TermsViewModel_HiltModules.KeyModule.class,
          CatalogViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * No scope annotation here, so its own bindings are created fresh on each request.
   * ViewModelFactoriesEntryPoint lets Hilt's view model factory read what the 23 BindsModules
   * listed below contribute. The two lists are kept in step: each view model appears both here and
   * among the KeyModules in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InformationDetailViewModel_HiltModules.BindsModule.class,
          MultiPlayerViewModel_HiltModules.BindsModule.class,
          ProgramContentViewModel_HiltModules.BindsModule.class,
          UserRegisterViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          NewsListViewModel_HiltModules.BindsModule.class,
          FavoriteViewModel_HiltModules.BindsModule.class,
          ProgramDetailViewModel_HiltModules.BindsModule.class,
          TwitterAuthViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TwitterTweetViewModel_HiltModules.BindsModule.class,
          GlobalMultiPlayerViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          AdfurikunViewModel_HiltModules.BindsModule.class,
          InformationListViewModel_HiltModules.BindsModule.class,
          TwitterTimelineViewModel_HiltModules.BindsModule.class,
          BackstagePlayerViewModel_HiltModules.BindsModule.class,
          MainPlayerViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          TermsViewModel_HiltModules.BindsModule.class,
          CatalogViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Leaf component for views whose parent is ActivityC; with no modules and no scope, it adds no
   * bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment component extending injector interfaces for 18 fragment and dialog fragment classes.
   * DefaultViewModelFactories.FragmentEntryPoint serves the fragment-side view model factory.
   * ViewWithFragmentComponentBuilderEntryPoint hands out builders for ViewWithFragmentC, the only
   * child declared by its module.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FavoriteFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      InformationDetailFragment_GeneratedInjector,
      InformationListFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      MainFragment_GeneratedInjector,
      NewsListFragment_GeneratedInjector,
      ProgramContentFragment_GeneratedInjector,
      ProgramDetailFragment_GeneratedInjector,
      SearchFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector,
      TermsDialogFragment_GeneratedInjector,
      TwitterAuthFragment_GeneratedInjector,
      TwitterTweetDialogFragment_GeneratedInjector,
      TwitterTimelineFragment_GeneratedInjector,
      UserRegisterFragment_GeneratedInjector,
      WebviewFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ConfigModule.class,
          DataModule.class,
          MoshiModule.class,
          HibikiModule.class,
          SchedulerModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          AppModule.class,
          AdfurikunModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AppController_GeneratedInjector,
      MyAppGlideModule.MyAppGlideModuleEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  }

  /**
   * Leaf under FragmentC with no modules; its parent is fixed by ViewWithFragmentCBuilderModule,
   * not by where it sits in this file.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
