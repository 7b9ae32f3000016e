/*
 * Builds the account tab's two pages on demand: the profile form at position 0 and the password
 * form at position 1.
 */
package fr.teldezo.cminchartres.views.account.my_account_tab.viewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import fr.teldezo.cminchartres.views.account.modify_password.fragment.ModifyPasswordFragment
import fr.teldezo.cminchartres.views.account.update_profile.fragment.UpdateProfileFragment

class AccountViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> UpdateProfileFragment()
            1 -> ModifyPasswordFragment()
            else -> {
                // Other positions get an empty Fragment, but with a count of 2 the pager never
                // asks for one.
                Fragment()
            }
        }
    }
}
