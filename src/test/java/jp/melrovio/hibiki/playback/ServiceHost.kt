package jp.melrovio.hibiki.playback

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Plays the system's part for the app's services: each is ready (created, its binder handed to binds, as Android
 * does for a started service bound without BIND_AUTO_CREATE), gets onStartCommand when the app starts it, and is
 * destroyed and made ready anew when it stops itself or the app stops it.
 */
class ServiceHost(private val app: Application, private vararg val types: Class<out Service>) {
    /**
     * Keyed by class name, because started and stopped intents are matched by their component's
     * class name.
     */
    private val controllers = mutableMapOf<String, ServiceController<out Service>>()
    /**
     * Names that have had onStartCommand since they were last made ready; a stop removes the name.
     */
    private val started = mutableSetOf<String>()
    /**
     * Shared by all services and only ever increased, so no start id repeats within one host.
     */
    private var startId = 0

    init {
        // Android does not call onServiceDisconnected on unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // Every service is created before the app runs, so a bind finds a live instance whether or
        // not it was started.
        types.forEach { ready(it) }
    }

    private fun ready(type: Class<out Service>) {
        val intent = Intent(app, type)
        val controller = Robolectric.buildService(type, intent).create()
        controllers[type.name] = controller
        // Registered again after each destroy, so binds to this intent reach the new instance's
        // binder and never the destroyed one's.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), controller.get().onBind(intent))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Service> get(type: Class<T>): T = controllers.getValue(type.name).get() as T

    fun isStarted(type: Class<out Service>) = type.name in started

    /** Delivers the starts and stops the app asked for since the last call. */
    fun pump() {
        while (true) {
            // nextStartedService removes the intent it returns, so this loop empties the queue.
            val intent = shadowOf(app).nextStartedService ?: break
            // A start without a component has no class name to match and is skipped.
            val name = intent.component?.className ?: continue
            // Binds are listed as starts too; a running service ignores a second start here (the app's do nothing with it).
            if (started.add(name)) controllers[name]?.startCommand(0, ++startId)
        }
        while (true) {
            // Stops run after starts, so a start and a stop asked for in one pump end with the
            // service destroyed and made ready again.
            val name = shadowOf(app).nextStoppedService?.component?.className ?: break
            stop(name)
        }
        // filter copies into a new map, so stop replacing entries in controllers does not disturb
        // this iteration.
        controllers.filter { shadowOf(it.value.get()).isStoppedBySelf && it.key in started }.keys.forEach { stop(it) }
    }

    private fun stop(name: String) {
        // Names of services this host was not given are ignored.
        val controller = controllers[name] ?: return
        started.remove(name)
        controller.destroy()
        // The name always comes from controllers, whose keys all come from types, so first always
        // finds a match.
        ready(types.first { it.name == name })
    }

    fun close() {
        // One failing destroy does not keep the remaining services from being destroyed.
        controllers.values.forEach { runCatching { it.destroy() } }
    }
}
