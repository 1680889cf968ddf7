/*
 * Pages through a fixed list of fragments supplied by the caller, using FragmentStatePagerAdapter
 * so pages off screen are destroyed and their state saved. Each fragment the pager instantiates is
 * recorded by position in registeredFragments and dropped when destroyed, so the map holds only
 * live pages. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged makes the
 * pager destroy and recreate all pages.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

public class CategoryTabAdapter extends FragmentStatePagerAdapter {

    SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private Fragment mCurrentFragment;
    FragmentManager fm;
   List<Fragment> fragments;



    public CategoryTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fm=fm;
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem, so the map records the instance actually attached.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // mCurrentFragment is updated only when the shown object is not the instance stored in the
        // list at that position, such as a fragment restored by the superclass.
        if (fragments.get(position) != object) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so all pages are
        // rebuilt from getItem after a data change.
        return PagerAdapter.POSITION_NONE;
    }
}
