/*
 * Load failure that carries the ad SDK's error object, with its message included.
 */
package jp.melrovio.hibiki.model.exception

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError

class AdfLoadErrorException(val error: AdfurikunMovieError) :
    AdfException("Load Failed: ${error.errorMessage}")
