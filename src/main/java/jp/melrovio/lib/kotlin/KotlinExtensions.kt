package jp.melrovio.lib.kotlin

/**
 * Runs action only when true and returns the receiver, so then and elze can chain.
 */
inline fun Boolean.then(action:() -> Unit):Boolean {
    if (this) {
        action()
    }
    return this
}

// Runs action only when the receiver is false.
inline fun Boolean.elze(action:() -> Unit):Boolean {
    if (!this) {
        action()
    }
    return this
}
