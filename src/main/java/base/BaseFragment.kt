/*
 * Base class for a flow fragment that runs its own Cicerone navigation inside the container of its
 * layout. A subclass supplies the router and holder. The navigator is attached only between
 * onResume and onPause, so commands issued while the fragment is paused wait in the holder until
 * it is resumed.
 */
package base

import android.content.Context
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import di.AppDependencies
import ru.lifemart.android.R

/** A flow with its own nested navigation in its container. */
abstract class BaseFragment : Fragment(R.layout.flow_container) {

    abstract val router: Router

    abstract val holder: NavigatorHolder

    /**
     * Lazy, because requireActivity works only once the fragment is attached. The child fragment
     * manager keeps the flow's screens inside this fragment's own container.
     */
    private val navigator by lazy { AppNavigator(requireActivity(), R.id.container, childFragmentManager) }

    open fun onTouchEvent(event: MotionEvent) {}

    override fun onResume() {
        super.onResume()
        holder.setNavigator(navigator)
    }

    override fun onPause() {
        holder.removeNavigator()
        // The navigator is removed before super.onPause, which mirrors the order used in onResume.
        super.onPause()
    }

    /**
     * Casts the application, so it throws if the Application does not implement AppDependencies.
     */
    fun getDependencies() = requireActivity().application as AppDependencies

    fun getComponentContext(): Context = requireContext()

    fun getResultFragmentManager() = childFragmentManager

    /**
     * A flow nested in another BaseFragment goes back through its parent's router; a top-level
     * flow uses the global router.
     */
    fun getParentRouter(): Router = (parentFragment as? BaseFragment)?.router ?: getDependencies().router
}
