package modules

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import dagger.Module
import dagger.Provides
import u1.j_2
import u1.p_2

/** Gives the flow fragment its own Cicerone for its nested navigation. */
@Module
class FragmentModule(fragment: Fragment) {

    private val cicerone = Cicerone.create(p_2())

    @Provides
    fun router(): p_2 = cicerone.router

    @Provides
    fun holder(): j_2 = cicerone.getNavigatorHolder()
}
