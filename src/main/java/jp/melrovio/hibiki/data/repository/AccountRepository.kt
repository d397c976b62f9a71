/*
 * Exposes whether the user agreed to the terms as a property read from and written straight to the
 * firstStartup1 preference, with nothing cached here.
 */
package jp.melrovio.hibiki.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.data.source.account.service.AccountPrefService

@Singleton
class AccountRepository @Inject constructor(
    private val prefService: AccountPrefService
) {

    var hasTermsAgreed: Boolean
        get() = prefService.firstStartup1
        set(value) {
            prefService.firstStartup1 = value
        }
}
