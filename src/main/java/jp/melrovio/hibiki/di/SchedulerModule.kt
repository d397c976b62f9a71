package jp.melrovio.hibiki.di

import dagger.Module
import dagger.Provides
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton
import jp.melrovio.lib.scheduler.SchedulerProvider

@Module
internal object SchedulerModule {

    /**
     * Singleton, so every consumer shares one SchedulerProvider; single() is one shared thread for
     * ordered work.
     */
    @Provides
    @Singleton
    fun provideSchedulerProvider() = SchedulerProvider(
        main = AndroidSchedulers.mainThread(),
        computation = Schedulers.computation(),
        io = Schedulers.io(),
        single = Schedulers.single()
    )
}
