/*
 * Builder shape shared by the flows' Dagger components. Each setter returns the concrete builder B
 * so that calls chain, and build returns the component C.
 */
package components

import android.content.Context
import dagger.BindsInstance
import di.AppDependencies
import modules.FragmentModule

/** The builder of a flow's component. */
interface FlowComponentBuilder<B, C> {

    fun dependencies(dependencies: AppDependencies): B

    /**
     * Binds the context straight into the graph as an instance, unlike the dependencies and module
     * setters.
     */
    @BindsInstance
    fun context(context: Context): B

    fun module(module: FragmentModule): B

    fun build(): C
}
