/*
 * Direct HbkError subclass with no cause, in neither the API, content nor network branch.
 */
package jp.melrovio.hibiki.model.error

class HbkDeviceRootedError : HbkError("Device Rooted")
