package app.horoscope.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import b.l.a.B;
import b.l.a.h_2;
import b.l.a.n;
import b.x.a.a_2;

import java.util.List;

/**
 * Pager adapter over a fixed fragment list; page state is never saved or restored.
 */
public class HoroscopePagerAdapter extends a_2 {

    public final n fragmentManager;
    public B currentTransaction = null;
    public h_2 currentPrimaryItem = null;
    public List<h_2> fragments;
    public String[] titles;

    public HoroscopePagerAdapter(n fm, List<h_2> fragments) {
        fragmentManager = fm;
        this.fragments = fragments;
    }

    public HoroscopePagerAdapter(n fm, List<h_2> fragments, String[] titles) {
        fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int a() {
        return fragments == null?0:fragments.size();
    }

    @Override
    public CharSequence a(int i) {
        // titles needs at least one entry per fragment or indexing throws; without titles every
        // page title is empty.
        if (titles != null) {
            return titles[i];
        } else {
            return "";
        }
    }

    @Override
    public void b(ViewGroup container) {
        // Throws when the pager has no view id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    public h_2 getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // One transaction is opened lazily and shared by every call until a(ViewGroup) runs it and
        // clears it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.a();
        }
        currentTransaction.b((h_2) object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        h_2 fragment = (h_2) object;
        // Repeating the current primary page changes nothing; otherwise the old page loses menu
        // and user-visible hint first.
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
    public void a(ViewGroup container) {
        if (currentTransaction != null) {
            // execute the pending transaction on its manager right away
            b.l.a.a_2 record = (b.l.a.a_2) currentTransaction;
            record.c();
            record.a.b(record, true);
            currentTransaction = null;
        }
    }

    @Override
    public boolean a(View view, Object object) {
        return ((h_2) object).getView() == view;
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable b() {
        return null;
    }

    /**
     * For example, view id 7 and item 2 give "android:switcher:7:2".
     */
    public static String makeSwitcherTag(int viewId, long item) {
        return "android:switcher:" + viewId + ":" + item;
    }
}
