/*
 * Hosts an order flow whose only navigation step happens on first creation: it replaces its
 * current screen with the login screen, passing true and the order number taken from its
 * arguments. The Dagger component is built and injected before super.onCreate, and getComponent
 * requires that to have happened.
 */
package app.order

import base.BaseFragment
import di.HasComponent
import components.OrderComponent
import components.DaggerOrderComponent
import modules.FragmentModule
import android.os.Bundle
import javax.inject.Inject
import ru.lifemart.android.Screens
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router

internal class OrderFragment : BaseFragment(), HasComponent<OrderComponent> {

    @Inject
    override lateinit var router: Router

    @Inject
    override lateinit var holder: NavigatorHolder

    private var component: OrderComponent? = null

    private fun injectDependencies() {
        component = DaggerOrderComponent.builder()
            .dependencies(getDependencies())
            .context(getComponentContext())
            .module(FragmentModule(this))
            .build()
        component!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)

        // A restored fragment skips this, so recreation does not repeat the replacement.
        if (savedInstanceState == null) {
            val orderNumber =
                requireArguments().getString(ARG_ORDER_NUMBER, "")
            // replaceScreen swaps the current screen instead of stacking the login screen on top
            // of it.
            router.replaceScreen(Screens.loginScreen(true, orderNumber))
        }
    }

    override fun getComponent(): OrderComponent = component!!

    companion object {

        fun newInstance(orderNumber: String) = OrderFragment().apply {
            // The bundle is sized for its single entry.
            arguments = Bundle(1)
                .apply {
                    putString(ARG_ORDER_NUMBER, orderNumber)
                }
        }

        /**
         * Private key, so only newInstance writes this argument.
         */
        private const val ARG_ORDER_NUMBER =
            "ru.smartomato.marketplace.rubysushi.order_number"
    }
}
