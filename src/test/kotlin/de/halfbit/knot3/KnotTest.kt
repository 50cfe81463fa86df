package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class KnotTest {
    @Test
    fun sourceChangeIsReducedAndItsActionPerformedAndWatched() {
        val watched = mutableListOf<String>()
        val knot = knot<Int, String, String> {
            state { initial = 0 }
            events { source { Observable.just("load") } }
            changes {
                reduce { change ->
                    when (change) {
                        "load" -> (this + 1) + "fetch"
                        "loaded" -> (this + 10).only
                        else -> unexpected(change)
                    }
                }
            }
            actions {
                perform<String> { map { "loaded" } }
                watch<String> { watched += it }
            }
        }
        val states = knot.state.test()

        states.assertValue(11)
        assertEquals(listOf("fetch"), watched)
    }

    @Test
    fun compositeKnotHandsEachChangeToThePrimeThatReducesItsType() {
        val knot = compositeKnot<String> { state { initial = "" } }
        knot.registerPrime<Int, Nothing> { changes { reduce<Int> { change -> (this + change).only } } }
        knot.registerPrime<Char, Nothing> { changes { reduce<Char> { change -> (this + change.uppercaseChar()).only } } }
        knot.compose()

        knot.change.accept(1)
        knot.change.accept('a')

        knot.state.test().assertValue("1A")
    }
}
