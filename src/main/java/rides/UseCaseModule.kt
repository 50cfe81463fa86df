package rides

/**
 * The ride use cases, created once by the app's start.
 */
class UseCaseModule {
    companion object {
        /**
         * Must be assigned before it is first read.
         */
        lateinit var instance: UseCaseModule

        fun get(): UseCaseModule = instance
    }
}
