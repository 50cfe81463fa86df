package app.scheduler

/** The ride graph's job scheduling (app.inject.ComponentFactory), made by the app's start. */
class SchedulerModule {
    fun scheduler() = Scheduler()
}

/** Schedules the ride graph's jobs; it is only handed on. */
class Scheduler
