/*
 * Provides one app-wide SchedulerProvider that maps the ui, computation, io and single roles to
 * RxJava's matching schedulers.
 */
package jp.melrovio.hibiki.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton
import jp.melrovio.lib.scheduler.SchedulerProvider

@Module
@InstallIn(SingletonComponent::class)
internal object SchedulerModule {

    @Provides
    @Singleton
    fun provideSchedulerProvider() = SchedulerProvider(
        ui = AndroidSchedulers.mainThread(),
        computation = Schedulers.computation(),
        io = Schedulers.io(),
        single = Schedulers.single()
    )
}
