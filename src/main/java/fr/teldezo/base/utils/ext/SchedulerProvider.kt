package fr.teldezo.base.utils.ext

import io.reactivex.Scheduler

/**
 * Provides the schedulers used for background and UI work.
 */
interface SchedulerProvider {

    fun io(): Scheduler

    fun ui(): Scheduler

    fun computation(): Scheduler
}
