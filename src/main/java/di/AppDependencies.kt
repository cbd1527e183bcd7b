package di

import analytics.AnalyticsUtility
import javax.inject.Named
import u1.p_2

/** The app-wide parts that the flows' components depend on. The Application implements it. */
interface AppDependencies {

    /** The global router, qualified apart from each flow's own router. */
    @get:Named("global")
    val router: p_2

    val analyticsUtility: AnalyticsUtility
}
