/*
 * Wraps a fragment in a function that returns that same instance on every call.
 */
package dallevik.features.home

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
