/*
 * The contract through which Dagger flow components reach app-wide objects; App creates one
 * AnalyticsUtility that every flow shares.
 */
package di

import analytics.AnalyticsUtility
import com.github.terrakok.cicerone.Router
import javax.inject.Named

/** The app-wide parts that the flows' components depend on. The Application implements it. */
interface AppDependencies {

    /** The global router, qualified apart from each flow's own router. */
    @get:Named("global")
    val router: Router

    val analyticsUtility: AnalyticsUtility
}
