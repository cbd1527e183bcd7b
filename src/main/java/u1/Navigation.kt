package u1

import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen

/** The Cicerone router under the app's short names. */
class p_2 : Router() {

    fun i(screen: Screen) = navigateTo(screen)

    fun g(screen: Screen) = newRootScreen(screen)

    fun h(screen: Screen) = replaceScreen(screen)

    fun e() = exit()
}

typealias j_2 = NavigatorHolder
