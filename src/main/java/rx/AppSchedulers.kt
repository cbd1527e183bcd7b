/*
 * Puts background work on RxJava's IO scheduler, which grows its thread pool as needed.
 */
package rx

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object AppSchedulers {

    fun background(): Scheduler = Schedulers.io()
}
