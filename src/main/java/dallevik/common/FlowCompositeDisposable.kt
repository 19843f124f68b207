/*
 * Collects coroutine jobs under a lock so that dispose cancels every job added so far and then
 * forgets them.
 */
package dallevik.common

import kotlinx.coroutines.Job

class FlowCompositeDisposable {
    private val jobs = mutableListOf<Job>()

    fun add(job: Job) {
        synchronized(jobs) {
            jobs.add(job)
        }
    }

    fun dispose() {
        synchronized(jobs) {
            for (job in jobs) {
                job.cancel()
            }
            jobs.clear()
        }
    }
}
