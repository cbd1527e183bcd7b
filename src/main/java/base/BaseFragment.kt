package base

import android.content.Context
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.AppNavigator
import di.AppDependencies
import ru.lifemart.android.R
import u1.j_2
import u1.p_2

/** A flow with its own nested navigation in its container. */
abstract class BaseFragment : Fragment(R.layout.flow_container) {

    abstract val router: p_2

    abstract val holder: j_2

    private val navigator by lazy { AppNavigator(requireActivity(), R.id.container, childFragmentManager) }

    open fun onTouchEvent(event: MotionEvent) {}

    override fun onResume() {
        super.onResume()
        holder.setNavigator(navigator)
    }

    override fun onPause() {
        holder.removeNavigator()
        super.onPause()
    }

    fun getDependencies() = requireActivity().application as AppDependencies

    fun getComponentContext(): Context = requireContext()

    fun getResultFragmentManager() = childFragmentManager

    fun getParentRouter(): p_2 = (parentFragment as? BaseFragment)?.router ?: getDependencies().router
}
