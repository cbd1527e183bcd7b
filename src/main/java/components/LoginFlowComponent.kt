/*
 * Dagger component that injects LoginFlowFragment from the app's dependencies and a per-flow
 * FragmentModule; it is built through the shared builder.
 */
package components

import app.login.LoginFlowFragment
import dagger.Component
import di.AppDependencies
import modules.FragmentModule

@Component(dependencies = [AppDependencies::class], modules = [FragmentModule::class])
internal interface LoginFlowComponent {

    fun inject(fragment: LoginFlowFragment)

    @Component.Builder
    interface Builder : FlowComponentBuilder<Builder, LoginFlowComponent>
}
