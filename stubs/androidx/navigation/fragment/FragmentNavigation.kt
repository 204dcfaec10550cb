// Stand-in for navigation-fragment-ktx's Fragment.findNavController (not served by Maven
// Central), over navigation-fragment's own NavHostFragment.findNavController.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
