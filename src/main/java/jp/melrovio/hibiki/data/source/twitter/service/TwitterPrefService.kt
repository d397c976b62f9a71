/*
 * Stores the signed-in user's twitter4j access token through PreferencesStore, giving the data
 * layer a get and set pair in which setting null deletes the saved token.
 */
package jp.melrovio.hibiki.data.source.twitter.service

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.twitter.util.PreferencesStore

import twitter4j.auth.AccessToken

@Singleton
class TwitterPrefService @Inject constructor(@ApplicationContext private val appContext: Context) {
    fun getAccessToken(): AccessToken? = PreferencesStore.getTwitterAccessToken(appContext)

    fun setAccessToken(value: AccessToken?) {
        if (value != null) {
            PreferencesStore.saveTwitterAccessToken(appContext, value)
        } else {
            PreferencesStore.deleteTwitterAccessToken(appContext)
        }
    }
}
