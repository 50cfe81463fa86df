// Stand-in for the knot state-machine library de.halfbit:knot3, which Maven Central does not serve:
// the part of its API the app calls (knot, compositeKnot with primes, Effect), written from the callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/** A store: [state] replays the current state, [change] feeds the reducer. */
interface Knot<State : Any, Change : Any> : Disposable {
    val state: Observable<State>
    val change: Consumer<Change>
}

/** A reducer's result: the new state and the actions it starts. */
class Effect<State : Any, Action : Any>(val state: State, val actions: List<Action> = emptyList()) {
    operator fun plus(action: Action?) = Effect(state, if (action == null) actions else actions + action)
}

fun <State : Any, Change : Any, Action : Any> knot(
    block: KnotBuilder<State, Change, Action>.() -> Unit,
): Knot<State, Change> {
    val builder = KnotBuilder<State, Change, Action>().apply(block)
    val initial = checkNotNull(builder.stateBuilder.initial) { "knot: state { initial } is missing" }
    return Engine<State, Change>(initial).also { engine ->
        engine.addPrime(Prime({ state, change -> builder.changesBuilder.reducer!!(state, change) }, builder.actionsBuilder, builder.eventsBuilder))
        engine.start()
    }
}

fun <State : Any> compositeKnot(block: CompositeKnotBuilder<State>.() -> Unit): CompositeKnot<State> {
    val builder = CompositeKnotBuilder<State>().apply(block)
    return CompositeKnot(checkNotNull(builder.stateBuilder.initial) { "compositeKnot: state { initial } is missing" })
}

class CompositeKnotBuilder<State : Any> {
    internal val stateBuilder = StateBuilder<State>()
    fun state(block: StateBuilder<State>.() -> Unit) = stateBuilder.block()
}

/** A knot whose changes, actions and events are contributed by primes; it starts on [compose]. */
class CompositeKnot<State : Any>(initial: State) : Knot<State, Any> {
    private val engine = Engine<State, Any>(initial)
    override val state: Observable<State> get() = engine.state
    override val change: Consumer<Any> get() = engine.change

    /**
     * The stub does not check whether compose has already run, unlike knot3, which throws when a
     * prime is registered after compose. A prime added after start gets no action stream or event
     * wiring, and its actions would index past actionStreams.
     */
    fun <Change : Any, Action : Any> registerPrime(block: PrimeBuilder<State, Change, Action>.() -> Unit) {
        val builder = PrimeBuilder<State, Change, Action>().apply(block)
        val reducers = builder.changesBuilder.typedReducers
        @Suppress("UNCHECKED_CAST")
        engine.addPrime(Prime<State, Any, Any>({ state, change ->
            reducers.firstOrNull { it.first.isInstance(change) }?.second?.invoke(state, change as Change) as Effect<State, Any>?
        }, builder.actionsBuilder as ActionsBuilder<Any, Any>, builder.eventsBuilder as EventsBuilder<Any>))
    }

    fun compose() = engine.start()
    override fun dispose() = engine.dispose()
    override fun isDisposed() = engine.isDisposed
}

class KnotBuilder<State : Any, Change : Any, Action : Any> {
    internal val stateBuilder = StateBuilder<State>()
    internal val changesBuilder = ChangesBuilder<State, Change, Action>()
    internal val actionsBuilder = ActionsBuilder<Change, Action>()
    internal val eventsBuilder = EventsBuilder<Change>()
    fun state(block: StateBuilder<State>.() -> Unit) = stateBuilder.block()
    fun changes(block: ChangesBuilder<State, Change, Action>.() -> Unit) = changesBuilder.block()
    fun actions(block: ActionsBuilder<Change, Action>.() -> Unit) = actionsBuilder.block()
    fun events(block: EventsBuilder<Change>.() -> Unit) = eventsBuilder.block()

    class ChangesBuilder<State : Any, Change : Any, Action : Any> : EffectBuilder<State, Change, Action>() {
        internal var reducer: (State.(Change) -> Effect<State, Action>)? = null

        fun reduce(reducer: State.(Change) -> Effect<State, Action>) {
            this.reducer = reducer
        }
    }
}

class PrimeBuilder<State : Any, Change : Any, Action : Any> {
    internal val changesBuilder = PrimeChangesBuilder<State, Change, Action>()
    internal val actionsBuilder = ActionsBuilder<Change, Action>()
    internal val eventsBuilder = EventsBuilder<Change>()
    fun changes(block: PrimeChangesBuilder<State, Change, Action>.() -> Unit) = changesBuilder.block()
    fun actions(block: ActionsBuilder<Change, Action>.() -> Unit) = actionsBuilder.block()
    fun events(block: EventsBuilder<Change>.() -> Unit) = eventsBuilder.block()
}

class StateBuilder<State : Any> {
    var initial: State? = null
}

/** The effect helpers a reducer uses: `state.only`, `state + action`, `state.unexpected(change)`. */
abstract class EffectBuilder<State : Any, Change : Any, Action : Any> {
    val State.only: Effect<State, Action> get() = Effect(this)
    operator fun State.plus(action: Action?) = Effect<State, Action>(this) + action
    fun State.unexpected(change: Change): Nothing = error("Unexpected $change in $this")
}

/** A prime's changes: each reducer takes the changes of one type. */
class PrimeChangesBuilder<State : Any, Change : Any, Action : Any> : EffectBuilder<State, Change, Action>() {
    internal val typedReducers = mutableListOf<Pair<Class<*>, State.(Change) -> Effect<State, Action>>>()

    inline fun <reified C : Change> reduce(noinline reducer: State.(C) -> Effect<State, Action>) =
        reduce(C::class.java, reducer)

    @Suppress("UNCHECKED_CAST")
    fun <C : Change> reduce(type: Class<C>, reducer: State.(C) -> Effect<State, Action>) {
        typedReducers += type to (reducer as State.(Change) -> Effect<State, Action>)
    }
}

class ActionsBuilder<Change : Any, Action : Any> {
    internal val performers = mutableListOf<(Observable<Action>) -> Observable<Change>>()
    internal val watchers = mutableListOf<(Action) -> Unit>()

    inline fun <reified A : Action> perform(noinline transformer: Observable<A>.() -> Observable<Change>) =
        perform(A::class.java, transformer)

    fun <A : Action> perform(type: Class<A>, transformer: (Observable<A>) -> Observable<Change>) {
        performers += { actions -> transformer(actions.ofType(type)) }
    }

    inline fun <reified A : Action> watch(noinline watcher: (A) -> Unit) = watch(A::class.java, watcher)

    fun <A : Action> watch(type: Class<A>, watcher: (A) -> Unit) {
        watchers += { action -> if (type.isInstance(action)) watcher(type.cast(action)) }
    }
}

class EventsBuilder<Change : Any> {
    internal val sources = mutableListOf<() -> Observable<Change>>()
    fun source(source: () -> Observable<Change>) {
        sources += source
    }
}

internal class Prime<State : Any, Change : Any, Action : Any>(
    val reduce: (State, Change) -> Effect<State, Action>?,
    val actions: ActionsBuilder<Change, Action>,
    val events: EventsBuilder<Change>,
)

/** Reduces one change at a time (changes sent while reducing are queued), then runs the actions. */
internal class Engine<State : Any, Change : Any>(initial: State) : Knot<State, Change> {
    private val states = BehaviorSubject.createDefault(initial)
    private val changes = PublishSubject.create<Change>().toSerialized()
    private val primes = mutableListOf<Prime<State, Change, Any>>()
    private val disposables = CompositeDisposable()
    override val state: Observable<State> = states.hide()
    override val change = Consumer<Change> { changes.onNext(it) }

    @Suppress("UNCHECKED_CAST")
    fun <C : Change, A : Any> addPrime(prime: Prime<State, C, A>) {
        primes += prime as Prime<State, Change, Any>
    }

    fun start() {
        val actionStreams = primes.map { PublishSubject.create<Any>().toSerialized() }
        disposables.add(changes.subscribe { change ->
            val current = states.value!!
            val (index, effect) = primes.withIndex().firstNotNullOfOrNull { (i, prime) -> prime.reduce(current, change)?.let { i to it } }
                ?: error("No reducer for $change")
            if (effect.state != current) states.onNext(effect.state)
            effect.actions.forEach { actionStreams[index].onNext(it) }
        })
        primes.forEachIndexed { i, prime ->
            prime.actions.watchers.forEach { watcher -> disposables.add(actionStreams[i].subscribe(watcher)) }
            prime.actions.performers.forEach { performer -> disposables.add(performer(actionStreams[i]).subscribe(change)) }
        }
        primes.forEach { prime -> prime.events.sources.forEach { disposables.add(it().subscribe(change)) } }
    }

    override fun dispose() = disposables.dispose()
    override fun isDisposed() = disposables.isDisposed
}
