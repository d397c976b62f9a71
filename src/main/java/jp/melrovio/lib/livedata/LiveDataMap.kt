/*
 * Combines one to seven LiveData sources into a single derived LiveData whose value is a mapper's
 * result over the sources' current values. Each public mapN function creates a MediatorLiveData
 * and registers every source with addSource. Each source change goes to a private Eval function,
 * which reads the current value of every source, calls the mapper, and passes the result to
 * updateValue, which writes it only when it differs. The plain variants wait until every source is
 * non-null, the Always variants pass nullable values straight through, and map2Conditional lets a
 * predicate decide. Sources are observed only while the returned LiveData has an active observer,
 * so no evaluation happens before that.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDataMap {
    // Sets the value only when it differs from the current one, so observers are not notified needlessly.
    private fun <Y> updateValue(data: MediatorLiveData<Y>, v: Y) {
        // The comparison uses equals, so a freshly built but equal result, such as an equal list,
        // sends no notification. A new mediator's value starts as null, so a null first result is
        // never stored and observers receive nothing until a non-null result appears.
        if (v != data.value) {
            data.value = v
        }
    }

    fun <Y, X0> map1(
        x0: LiveData<X0>,
        mapper: (x0: X0) -> Y
    ): LiveData<Y> {
        // The returned mediator is the only owner of the source subscriptions, and callers get it
        // back typed as read-only LiveData.
        val data = MediatorLiveData<Y>()
        // The lambda ignores the emitted value and map1Eval rereads x0.value instead, which is the
        // same value at dispatch time.
        data.addSource(x0) { map1Eval(x0, data, mapper) }
        return data
    }

    private fun <X0, Y> map1Eval(
        x0: LiveData<X0>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0) -> Y
    ) {
        // A null source value skips the mapper and leaves the last result in place instead of
        // clearing it. For example, a source of 5 mapped by doubling gives 10, and a later null
        // keeps 10.
        x0.value?.let {
            updateValue(data, mapper(it))
        }
    }

    fun <Y, X0> map1Always(
        x0: LiveData<X0>,
        mapper: (x0: X0?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map1AlwaysEval(data, mapper, x0) }
        return data
    }

    private fun <Y, X0> map1AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?) -> Y,
        x0: LiveData<X0>
    ) {
        // The mapper runs on every emission, including a null one, so it must handle null itself.
        // A null result is still dropped by updateValue while the current value is null.
        updateValue(data, mapper(x0.value))
    }

    fun <Y, X0, X1> map2(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        mapper: (x0: X0, x1: X1) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        // Passing the same LiveData instance as both x0 and x1 makes the second addSource throw
        // IllegalArgumentException, because MediatorLiveData rejects a source that was already
        // added with a different observer.
        data.addSource(x0) { map2Eval(x0, x1, data, mapper) }
        // On first activation, each source that already holds a value fires its callback once. Two
        // evaluations can then produce the same result, and updateValue drops the repeat.
        data.addSource(x1) { map2Eval(x0, x1, data, mapper) }
        return data
    }

    private fun <X0, X1, Y> map2Eval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0, x1: X1) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        // For example, with x0 = 3 and x1 unset there is no output. When x1 becomes 4, mapper(3,
        // 4) runs. If x0 later turns null, the output stays at mapper(3, 4).
        if (p0 != null && p1 != null) {
            updateValue(data, mapper(p0, p1))
        }
    }

    fun <Y, X0, X1> map2Always(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        mapper: (x0: X0?, x1: X1?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map2AlwaysEval(data, mapper, x0, x1) }
        data.addSource(x1) { map2AlwaysEval(data, mapper, x0, x1) }
        return data
    }

    private fun <Y, X0, X1> map2AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?) -> Y,
        x0: LiveData<X0>,
        x1: LiveData<X1>
    ) {
        // When x0 emits before x1 has ever been set, this calls mapper(x0, null), so partial
        // results can reach observers.
        updateValue(data, mapper(x0.value, x1.value))
    }

    fun <Y, X0, X1> map2Conditional(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        condition: (x0: X0?, x1: X1?) -> Boolean,
        mapper: (x0: X0?, x1: X1?) -> Y
    ): LiveData<Y> {
        // Unlike map2Always, output is produced only when the caller's predicate accepts the
        // current pair of values.
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map2ConditionalEval(x0, x1, condition, data, mapper) }
        data.addSource(x1) { map2ConditionalEval(x0, x1, condition, data, mapper) }
        return data
    }

    private fun <X0, X1, Y> map2ConditionalEval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        condition: (x0: X0?, x1: X1?) -> Boolean,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        // The condition and the mapper see the same snapshot of nullable values. A false condition
        // keeps the previous output, and the mapper must cope with any null that the condition
        // lets through.
        if (condition(p0, p1)) {
            updateValue(data, mapper(p0, p1))
        }
    }

    fun <Y, X0, X1, X2> map3(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        mapper: (x0: X0, x1: X1, x2: X2) -> Y
    ): LiveData<Y> {
        // This is the same wiring as map2, extended to three sources, and any one of them changing
        // reevaluates all three.
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map3Eval(x0, x1, x2, data, mapper) }
        data.addSource(x1) { map3Eval(x0, x1, x2, data, mapper) }
        data.addSource(x2) { map3Eval(x0, x1, x2, data, mapper) }
        return data
    }

    private fun <X0, X1, X2, Y> map3Eval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0, x1: X1, x2: X2) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        val p2 = x2.value
        // A single null or unset source blocks output, so the result lags until all three have
        // produced a value.
        if (p0 != null && p1 != null && p2 != null) {
            updateValue(data, mapper(p0, p1, p2))
        }
    }

    fun <Y, X0, X1, X2> map3Always(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        mapper: (x0: X0?, x1: X1?, x2: X2?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        // Each registration reads all three values at callback time, so the mapper always sees the
        // newest value of every source.
        data.addSource(x0) { map3AlwaysEval(data, mapper, x0, x1, x2) }
        data.addSource(x1) { map3AlwaysEval(data, mapper, x0, x1, x2) }
        data.addSource(x2) { map3AlwaysEval(data, mapper, x0, x1, x2) }
        return data
    }

    private fun <Y, X0, X1, X2> map3AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?, x2: X2?) -> Y,
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>
    ) {
        // The mapper receives nulls for sources that have not emitted yet.
        updateValue(data, mapper(x0.value, x1.value, x2.value))
    }

    fun <Y, X0, X1, X2, X3> map4(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3) -> Y
    ): LiveData<Y> {
        // Four sources feed one evaluator, and the same source instance must not be passed twice.
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map4Eval(x0, x1, x2, x3, data, mapper) }
        data.addSource(x1) { map4Eval(x0, x1, x2, x3, data, mapper) }
        data.addSource(x2) { map4Eval(x0, x1, x2, x3, data, mapper) }
        data.addSource(x3) { map4Eval(x0, x1, x2, x3, data, mapper) }
        return data
    }

    private fun <X0, X1, X2, X3, Y> map4Eval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        val p2 = x2.value
        val p3 = x3.value
        // All four values must be non-null. Otherwise the earlier output, or no output at all,
        // remains.
        if (p0 != null && p1 != null && p2 != null && p3 != null) {
            updateValue(data, mapper(p0, p1, p2, p3))
        }
    }

    fun <Y, X0, X1, X2, X3> map4Always(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        // Every source change recomputes the result from all four current values.
        data.addSource(x0) { map4AlwaysEval(data, mapper, x0, x1, x2, x3) }
        data.addSource(x1) { map4AlwaysEval(data, mapper, x0, x1, x2, x3) }
        data.addSource(x2) { map4AlwaysEval(data, mapper, x0, x1, x2, x3) }
        data.addSource(x3) { map4AlwaysEval(data, mapper, x0, x1, x2, x3) }
        return data
    }

    private fun <Y, X0, X1, X2, X3> map4AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?) -> Y,
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>
    ) {
        // Unset sources reach the mapper as null, and the result is published only if it differs.
        updateValue(data, mapper(x0.value, x1.value, x2.value, x3.value))
    }

    fun <Y, X0, X1, X2, X3, X4> map5(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3, x4: X4) -> Y
    ): LiveData<Y> {
        // Five sources are registered one by one, and each route leads to the same map5Eval.
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map5Eval(x0, x1, x2, x3, x4, data, mapper) }
        data.addSource(x1) { map5Eval(x0, x1, x2, x3, x4, data, mapper) }
        data.addSource(x2) { map5Eval(x0, x1, x2, x3, x4, data, mapper) }
        data.addSource(x3) { map5Eval(x0, x1, x2, x3, x4, data, mapper) }
        data.addSource(x4) { map5Eval(x0, x1, x2, x3, x4, data, mapper) }
        return data
    }

    private fun <X0, X1, X2, X3, X4, Y> map5Eval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3, x4: X4) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        val p2 = x2.value
        val p3 = x3.value
        val p4 = x4.value
        // Output waits until all five sources are non-null, and after that a null in any source
        // freezes the last result.
        if (p0 != null && p1 != null && p2 != null && p3 != null && p4 != null) {
            updateValue(data, mapper(p0, p1, p2, p3, p4))
        }
    }

    fun <Y, X0, X1, X2, X3, X4> map5Always(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?, x4: X4?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        // Any of the five sources emitting triggers a full recomputation.
        data.addSource(x0) { map5AlwaysEval(data, mapper, x0, x1, x2, x3, x4) }
        data.addSource(x1) { map5AlwaysEval(data, mapper, x0, x1, x2, x3, x4) }
        data.addSource(x2) { map5AlwaysEval(data, mapper, x0, x1, x2, x3, x4) }
        data.addSource(x3) { map5AlwaysEval(data, mapper, x0, x1, x2, x3, x4) }
        data.addSource(x4) { map5AlwaysEval(data, mapper, x0, x1, x2, x3, x4) }
        return data
    }

    private fun <Y, X0, X1, X2, X3, X4> map5AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?, x4: X4?) -> Y,
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>
    ) {
        // The mapper is called with whatever each source holds now, null included.
        updateValue(data, mapper(x0.value, x1.value, x2.value, x3.value, x4.value))
    }

    fun <Y, X0, X1, X2, X3, X4, X5> map6(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3, x4: X4, x5: X5) -> Y
    ): LiveData<Y> {
        // Six sources are registered, and each change runs map6Eval over all of them.
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map6Eval(x0, x1, x2, x3, x4, x5, data, mapper) }
        data.addSource(x1) { map6Eval(x0, x1, x2, x3, x4, x5, data, mapper) }
        data.addSource(x2) { map6Eval(x0, x1, x2, x3, x4, x5, data, mapper) }
        data.addSource(x3) { map6Eval(x0, x1, x2, x3, x4, x5, data, mapper) }
        data.addSource(x4) { map6Eval(x0, x1, x2, x3, x4, x5, data, mapper) }
        data.addSource(x5) { map6Eval(x0, x1, x2, x3, x4, x5, data, mapper) }
        return data
    }

    private fun <X0, X1, X2, X3, X4, X5, Y> map6Eval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3, x4: X4, x5: X5) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        val p2 = x2.value
        val p3 = x3.value
        val p4 = x4.value
        val p5 = x5.value
        // The result updates only while all six values are non-null at the same moment.
        if (p0 != null && p1 != null && p2 != null && p3 != null && p4 != null && p5 != null) {
            updateValue(data, mapper(p0, p1, p2, p3, p4, p5))
        }
    }

    fun <Y, X0, X1, X2, X3, X4, X5> map6Always(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        // Every one of the six sources leads to the same nullable evaluation.
        data.addSource(x0) { map6AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5) }
        data.addSource(x1) { map6AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5) }
        data.addSource(x2) { map6AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5) }
        data.addSource(x3) { map6AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5) }
        data.addSource(x4) { map6AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5) }
        data.addSource(x5) { map6AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5) }
        return data
    }

    private fun <Y, X0, X1, X2, X3, X4, X5> map6AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?) -> Y,
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>
    ) {
        // Nulls pass through to the mapper, and equal results are not published again.
        updateValue(data, mapper(x0.value, x1.value, x2.value, x3.value, x4.value, x5.value))
    }

    fun <Y, X0, X1, X2, X3, X4, X5, X6> map7(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        x6: LiveData<X6>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3, x4: X4, x5: X5, x6: X6) -> Y
    ): LiveData<Y> {
        // Seven sources are registered, so first activation can cause up to seven evaluations, and
        // repeated results are filtered out.
        val data = MediatorLiveData<Y>()
        data.addSource(x0) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        data.addSource(x1) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        data.addSource(x2) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        data.addSource(x3) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        data.addSource(x4) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        data.addSource(x5) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        data.addSource(x6) { map7Eval(x0, x1, x2, x3, x4, x5, x6, data, mapper) }
        return data
    }

    private fun <X0, X1, X2, X3, X4, X5, X6, Y> map7Eval(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        x6: LiveData<X6>,
        data: MediatorLiveData<Y>,
        mapper: (x0: X0, x1: X1, x2: X2, x3: X3, x4: X4, x5: X5, x6: X6) -> Y
    ) {
        val p0 = x0.value
        val p1 = x1.value
        val p2 = x2.value
        val p3 = x3.value
        val p4 = x4.value
        val p5 = x5.value
        val p6 = x6.value
        // The output is frozen or absent while any of the seven values is null.
        if (p0 != null && p1 != null && p2 != null && p3 != null && p4 != null && p5 != null && p6 != null) {
            updateValue(data, mapper(p0, p1, p2, p3, p4, p5, p6))
        }
    }

    fun <Y, X0, X1, X2, X3, X4, X5, X6> map7Always(
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        x6: LiveData<X6>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?, x6: X6?) -> Y
    ): LiveData<Y> {
        val data = MediatorLiveData<Y>()
        // Each of the seven registrations calls the same evaluator with every source.
        data.addSource(x0) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        data.addSource(x1) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        data.addSource(x2) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        data.addSource(x3) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        data.addSource(x4) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        data.addSource(x5) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        data.addSource(x6) { map7AlwaysEval(data, mapper, x0, x1, x2, x3, x4, x5, x6) }
        return data
    }

    private fun <Y, X0, X1, X2, X3, X4, X5, X6> map7AlwaysEval(
        data: MediatorLiveData<Y>,
        mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?, x6: X6?) -> Y,
        x0: LiveData<X0>,
        x1: LiveData<X1>,
        x2: LiveData<X2>,
        x3: LiveData<X3>,
        x4: LiveData<X4>,
        x5: LiveData<X5>,
        x6: LiveData<X6>
    ) {
        // All seven current values, nullable ones included, go to the mapper, and the result is
        // stored only when it changes.
        updateValue(data, mapper(x0.value, x1.value, x2.value, x3.value, x4.value, x5.value, x6.value))
    }
}
