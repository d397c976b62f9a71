/*
 * Qualifier annotation that tells one injected binding apart from others of its type.
 */
package jp.melrovio.hibiki.di

import javax.inject.Qualifier

@Qualifier
annotation class HibikiUserAgent
