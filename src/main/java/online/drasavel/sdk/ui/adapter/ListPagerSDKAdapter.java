/*
 * Feeds a ViewPager two fragment pages: a login tab at position 0 and a register tab at position
 * 1. The fragments array is a cache that getItem, instantiateItem and destroyItem all read and
 * write. instantiateItem reuses a fragment the FragmentManager already holds under a tag built
 * from the pager ID and position, and otherwise adds the one getItem creates. destroyItem removes
 * that fragment and empties its slot, so the next getItem call creates a fresh instance.
 */
package online.drasavel.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import online.drasavel.sdk.R;
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabLoginSDKFragment;
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabRegisterSDKFragment;

public class ListPagerSDKAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;
    private int viewpagerId = 0;
    /**
     * One slot per page, so its length of 2 sets getCount. A slot stays null until getItem fills
     * it and becomes null again after destroyItem.
     */
    private Fragment[] fragments;
    private Context context;
    public ListPagerSDKAdapter(FragmentManager fragmentManager, Context context, int viewpagerId) {
        this.fragmentManager = fragmentManager;
        fragments = new Fragment[2];
        this.viewpagerId = viewpagerId;
        this.context = context;

    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        String name = getTabFragmentTag(position);
        // The tag lookup lets a fragment already registered under this tag, such as one restored
        // by the FragmentManager, be reused instead of added a second time.
        Fragment current = fragmentManager.findFragmentByTag(name);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (current == null) {
            transaction.add(container.getId(), fragment, getTabFragmentTag(position));
            transaction.commit();
        } else {
            // Storing the found fragment replaces whatever getItem just put in the slot, so the
            // array tracks the instance the FragmentManager actually holds.
            fragments[position] = current;
            return current;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page view matches the fragment whose root view it is.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragments[position]);
        transaction.commit();
        fragments[position] = null;
    }

    public CharSequence getPageTitle(int position) {
        // Every position other than 0 gets the register title.
        return position == 0 ? context.getString(R.string.login): context.getString(R.string.register);
    }

    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            if (position == 0) {
                fragments[position]  = TabLoginSDKFragment.Companion.newInstance();
            } else{
                fragments[position]  = TabRegisterSDKFragment.Companion.newInstance();
            }
        }
        return fragments[position];
    }

    public String getTabFragmentTag(int position) {
        // For example, viewpagerId 7 and position 1 give "android:switcher:7:1".
        return "android:switcher:" + viewpagerId + ":" + position;
    }
}
