package insets

/**
 * What a view does with the window insets it is handed (see [EdgeToEdge.fit]).
 */
sealed class Insets {

    /** Pads the view by the system bars and the keyboard; [consume] keeps them from its children. */
    open class Fit(val consume: Boolean) : Insets() {
        /** This fit, then [then]. */
        fun fit(then: Insets): Fit = Fit(consume || then is Consume)

        object Default : Fit(false)
    }

    /** The insets end at this view. */
    object Consume : Insets()
}
