/*
 * Dagger component that injects OrderFragment from the app's dependencies and a per-flow
 * FragmentModule; it is built through the shared builder.
 */
package components

import app.order.OrderFragment
import dagger.Component
import di.AppDependencies
import modules.FragmentModule

@Component(dependencies = [AppDependencies::class], modules = [FragmentModule::class])
internal interface OrderComponent {

    fun inject(fragment: OrderFragment)

    @Component.Builder
    interface Builder : FlowComponentBuilder<Builder, OrderComponent>
}
