/*
 * Turns accelerometer readings into screen rotations and reports changes to subclasses through
 * onRotationChanged. The chain is onSensorChanged to onOrientationChanged to handleRotation. The
 * listener runs only between onStart and onStop, only while the system auto-rotate setting is on,
 * and only while fixed mode is off. A content observer on that setting and setFixedOrientationMode
 * both register or unregister it.
 */
package jp.melrovio.hibiki.feature.parts.fragment

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Surface
import kotlin.math.atan2
import kotlin.math.roundToInt
import timber.log.Timber

abstract class AbsSensorRotateFragment : BaseFragment() {
    protected lateinit var sensorManager: SensorManager
    /**
     * Minimum gap between processed sensor events, measured in wall-clock milliseconds. Events
     * that arrive sooner are dropped.
     */
    protected var samplingPeriodMs: Int = DEFAULT_SAMPLING_PERIOD_MS

    /**
     * The last rotation passed to handleRotation. ROTATION_UNKNOWN forces the next accepted
     * rotation to be reported.
     */
    private var _lastRotation = ROTATION_UNKNOWN
    private var _ignoreRotations: IntArray? = null
    private var _fixedOrientationMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sensorManager =
            requireContext().getSystemService(
                Context.SENSOR_SERVICE,
            ) as SensorManager
    }

    /**
     * Resetting here means the first rotation after each start always reaches onRotationChanged.
     */
    override fun onStart() {
        super.onStart()
        _lastRotation = ROTATION_UNKNOWN
        registerSensorListener()

        val activity = requireActivity()
        registerContentObserver(activity)
    }

    override fun onStop() {
        super.onStop()
        val activity = requireActivity()
        unregisterContentObserver(activity)

        unregisterSensorListener()
    }

    // 自動回転：onSensorChange -> onOrientationChanged -> handleRotation -> onRotationChanged -ここまで
    // (強制) requestOrientation

    protected abstract fun onRotationChanged(
        rotation: Int,
        lastRotation: Int,
    )

    protected open fun onRotationSettingChanged(autoRotation: Boolean) = Unit

    protected open fun onFixedOrientationModeChanged(isFixed: Boolean) = Unit

    protected fun requestOrientation(orientation: Int) {
        Timber.d("[Orientation] $orientation")
        activity?.requestedOrientation = orientation
    }

    /**
     * True only when ACCELEROMETER_ROTATION equals 1. A missing setting defaults to 0, and any
     * exception gives false.
     */
    protected fun isAutoOrientation(context: Context): Boolean {
        try {
            val autoRotation =
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0,
                )
            return autoRotation == 1
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    protected fun isFixedOrientation(): Boolean = _fixedOrientationMode

    /**
     * Repeating the current value is a no-op, so the sensor listener is not re-registered twice.
     */
    protected fun setFixedOrientationMode(isFixed: Boolean) {
        if (isFixed == _fixedOrientationMode) {
            return
        }
        _fixedOrientationMode = isFixed

        handleFixedOrientationMode(isFixed)
    }

    protected fun toggleFixedOrientationMode(action: ((Boolean) -> Unit)? = null) {
        val isFixed = !isFixedOrientation()
        setFixedOrientationMode(isFixed)
        action?.invoke(isFixed)
    }

    protected open fun handleFixedOrientationMode(isFixed: Boolean) {
        if (isFixed) {
            unregisterSensorListener()
        } else {
            registerSensorListener()
        }
        Timber.d("[Orientation] FixedOrientationMode: $isFixed")

        onFixedOrientationModeChanged(isFixed)
    }

    /**
     * All three conditions must hold: the fragment is attached, auto-rotate is on, and fixed mode
     * is off. Otherwise nothing is registered.
     */
    protected open fun registerSensorListener() {
        val context = context ?: return
        if (!isAutoOrientation(context)) {
            return
        }

        // fixed check
        if (isFixedOrientation()) {
            return
        }

        _registerSensorListener()
    }

    protected open fun _registerSensorListener() {
        // Devices without an accelerometer never deliver rotations.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor == null) {
            Timber.w("no Accelerometer")
            return
        }
        sensorManager.registerListener(
            sensorEventListener,
            sensor,
            SensorManager.SENSOR_DELAY_NORMAL,
        )
    }

    protected open fun unregisterSensorListener() {
        sensorManager.unregisterListener(sensorEventListener)
    }

    @Suppress("PropertyName")
    protected open val sensorEventListener: SensorEventListener =
        object : SensorEventListener {
            private var _lastTimestamp: Long = 0
            private var _lastOrientation = ORIENTATION_UNKNOWN

            // The listener keeps its own throttle time and last orientation, separate from the
            // fragment's _lastRotation.
            override fun onSensorChanged(event: SensorEvent) {
                val now = System.currentTimeMillis()
                if (now - _lastTimestamp < samplingPeriodMs) {
                    return
                }
                _lastTimestamp = now

                var orientation = ORIENTATION_UNKNOWN
                // Axes are negated before the angle is computed. For example, raw values (0, 9.8,
                // 0) give x=0 and y=-9.8, so the angle is 90 and the orientation is 90-90=0.
                val x = -event.values[_DATA_X]
                val y = -event.values[_DATA_Y]
                val z = -event.values[_DATA_Z]
                val magnitude = x * x + y * y
                // Don't trust the angle if the magnitude is small compared to the z value
                if (magnitude * 4 >= z * z) {
                    // Converts radians to degrees.
                    val oneEightyOverPi = 57.29577957855f
                    val angle = atan2(-y.toDouble(), x.toDouble()).toFloat() * oneEightyOverPi
                    // Raw values (9.8, 0, 0) give x=-9.8 and an angle of 180, so this yields -90,
                    // which the loops below normalise to 270.
                    val atan2Orientation = 90 - angle.roundToInt()
                    // normalize to 0 - 359 range
                    orientation = atan2Orientation
                    while (orientation >= 360) {
                        orientation -= 360
                    }
                    while (orientation < 0) {
                        orientation += 360
                    }
                }
                // Only changes in orientation are forwarded, so a steady device produces no calls.
                if (orientation != _lastOrientation) {
                    _lastOrientation = orientation
                    onOrientationChanged(orientation)
                }
            }

            override fun onAccuracyChanged(
                sensor: Sensor?,
                accuracy: Int,
            ) {
                /* Do nothing. */
            }
        }

    protected open fun onOrientationChanged(orientation: Int) {
        Timber.d("orientation: $orientation")
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        // Each quadrant is centred on a multiple of 90. For example, 270 gives (270+45)/90 = 3,
        // which maps to ROTATION_90, and 330 gives 4, which wraps back to ROTATION_0.
        val degree = (orientation + 45) / 90
        val rotation =
            when (degree) {
                0 -> Surface.ROTATION_0
                1 -> Surface.ROTATION_270
                2 -> Surface.ROTATION_180
                3 -> Surface.ROTATION_90
                4 -> Surface.ROTATION_0
                else -> return
            }
        handleRotation(rotation)
    }

    protected open fun setIgnoreRotations(rotations: IntArray?) {
        _ignoreRotations = rotations
    }

    protected fun shouldRotationIgnored(rotation: Int): Boolean =
        _ignoreRotations?.contains(rotation)
            ?: false

    protected open fun handleRotation(rotation: Int) {
        if (shouldRotationIgnored(rotation)) {
            // An ignored rotation clears the memory, so returning to the previous rotation is
            // reported again.
            _lastRotation = ROTATION_UNKNOWN
            return
        }

        val lastRotation = _lastRotation
        _lastRotation = rotation

        // Only a real change is reported, and lastRotation may be ROTATION_UNKNOWN.
        if (rotation != lastRotation) {
            onRotationChanged(rotation, lastRotation)
        }
    }

    protected fun registerContentObserver(activity: Activity) {
        activity.contentResolver.registerContentObserver(
            Settings.System.getUriFor(
                Settings.System.ACCELEROMETER_ROTATION,
            ),
            true,
            contentObserver,
        )
    }

    protected fun unregisterContentObserver(activity: Activity) {
        activity.contentResolver.unregisterContentObserver(contentObserver)
    }

    /**
     * Watches the auto-rotate setting so the listener can follow it while started. It does nothing
     * once detached.
     */
    protected open val contentObserver: ContentObserver =
        object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
                context?.let { context ->
                    handleRotationSettingChanged(isAutoOrientation(context))
                }
            }
        }

    /**
     * Turning auto-rotate on still registers nothing while fixed mode is on.
     */
    protected open fun handleRotationSettingChanged(autoRotation: Boolean) {
        if (autoRotation) {
            registerSensorListener()
        } else {
            unregisterSensorListener()
        }

        onRotationSettingChanged(autoRotation)
    }

    companion object {
        protected const val ROTATION_UNKNOWN = -1
        protected const val ORIENTATION_UNKNOWN = -1

        protected const val DEFAULT_SAMPLING_PERIOD_MS = 1000

        protected const val _DATA_X = 0
        protected const val _DATA_Y = 1
        protected const val _DATA_Z = 2
    }
}
