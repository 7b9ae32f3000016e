/*
 * Hosts the account tabs. Once the view exists, it attaches the two-page adapter to the ViewPager2
 * and links the TabLayout to that pager, so tab titles and swiped pages stay in step.
 */
package fr.teldezo.cminchartres.views.account.my_account_tab.viewpager

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import fr.teldezo.cminchartres.R
import fr.teldezo.extensions.getString

class AccountViewPagerFragment : Fragment(R.layout.fragment_account_viewpager) {

    private lateinit var viewPagerCollectionAdapter: AccountViewPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is bound to this fragment, so its pages live in this fragment's child
        // fragment manager and follow its lifecycle.
        viewPagerCollectionAdapter = AccountViewPagerAdapter(this)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = viewPagerCollectionAdapter

        // The callback labels each tab by position, so its order must match createFragment: 0 is
        // the profile form and 1 is the password form.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            when (position) {
                0 -> tab.text = requireContext().getString("personal_information")
                1 -> tab.text = requireContext().getString("contact_form_password")
            }
        }.attach()
    }

    companion object {
        fun newInstance() = AccountViewPagerFragment()
    }
}
