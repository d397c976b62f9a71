package jp.melrovio.hibiki.di

import javax.inject.Qualifier

/**
 * Stetho 用のインターセプタを提供します。
 *
 */
@Qualifier
annotation class StethoInterceptor
