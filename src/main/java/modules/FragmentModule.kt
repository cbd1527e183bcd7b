/*
 * A Dagger module that gives each flow fragment its own Cicerone, separate from the app's global
 * one. Its router and holder come from that one instance, so commands sent to the router reach the
 * navigator set on the holder.
 */
package modules

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import dagger.Module
import dagger.Provides

/** Gives the flow fragment its own Cicerone for its nested navigation. */
@Module
class FragmentModule(fragment: Fragment) {

    /**
     * One Cicerone per module instance: create a new module for each flow, or flows will share
     * navigation.
     */
    private val cicerone = Cicerone.create()

    @Provides
    fun router(): Router = cicerone.router

    @Provides
    fun holder(): NavigatorHolder = cicerone.getNavigatorHolder()
}
