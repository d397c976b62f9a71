package jp.melrovio.hibiki.feature.main

import android.app.Activity
import jp.melrovio.hibiki.utils.RuntimePermissionsHelper

/**
 * Null when this activity is not a MainActivity, so callers must handle the missing helper.
 */
val Activity.runtimePermissionsHelper: RuntimePermissionsHelper?
    get() = (this as? MainActivity)?.permissionsHelper
