/*
 * Pages a fixed list of fragments in a ViewPager through one FragmentManager. Each fragment is
 * tagged with the container id and its position so it can be found again. Between startUpdate and
 * finishUpdate, instantiateItem and destroyItem queue add, attach and detach operations on one
 * shared transaction, and finishUpdate commits it immediately. setPrimaryItem turns the menu and
 * the user-visible hint on for the current page and off for the previous one. No page state is
 * saved or restored.
 */
package app.horoscope.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class HoroscopePagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    public FragmentTransaction currentTransaction = null;
    public Fragment currentPrimaryItem = null;
    public List<Fragment> fragments;
    /**
     * Optional page titles indexed by position; when set, the array needs an entry for every
     * position that getPageTitle is asked for.
     */
    public String[] titles;

    public HoroscopePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        fragmentManager = fm;
        this.fragments = fragments;
    }

    public HoroscopePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles[position];
        } else {
            return "";
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag and is the target of each add, so a pager
        // without an id is rejected.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // A fragment already added under this pager's tag is re-attached instead of added again.
        String tag = makeSwitcherTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            // A fragment that has never been added comes straight from the supplied list, so the
            // list holds the page instances.
            fragment = getFragment(position);
            currentTransaction.add(container.getId(), fragment, tag);
        }
        // Pages other than the current primary start hidden from the options menu and not
        // user-visible, until setPrimaryItem promotes them.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // One transaction is opened lazily and shared by every call until finishUpdate runs it and
        // clears it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag, so a later instantiateItem
        // re-attaches the same instance.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // execute the pending transaction on its manager right away
            currentTransaction.commitNowAllowingStateLoss();
            // Cleared so that the next update batch opens a new transaction.
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Nothing is saved, and restoreState above ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * For viewId 5 and item 2 this gives "android:switcher:5:2"; instantiateItem passes the
     * position as the item.
     */
    public static String makeSwitcherTag(int viewId, long item) {
        return "android:switcher:" + viewId + ":" + item;
    }
}
