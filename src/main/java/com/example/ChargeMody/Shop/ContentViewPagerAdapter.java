/*
 * Feeds a fixed list of fragments and optional tab titles to a ViewPager, and records each
 * position it is asked to build so a caller can later read the distinct positions that have been
 * created.
 */
package com.example.ChargeMody.Shop;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContentViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mList;
    private String[] mTitles;
    private List mListPos = new ArrayList();
    public ContentViewPagerAdapter(FragmentManager fm, List<T> mFragmentList, String[] mTitles) {
        super(fm);
        this.mList = mFragmentList;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // A position can be recorded more than once here; getFragmentList later collapses the
        // repeats.
        mListPos.add(position);
        return mList.get(position);
    }

    @Override

    public int getCount() {

        return mList.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitles == null ? super.getPageTitle(position) : mTitles[position];

    }

    /**
     * 设置title
     */

    public void setTitle(String[] titles) {

        this.mTitles = titles;

        this.notifyDataSetChanged();

    }

    /**
     * 获取已实例化的Fragment位置列表（去重）
     */

    public List getFragmentList() {
        // The list is deduplicated in place through a HashSet, so the original order is lost. The
        // live field is returned, and later getItem calls will keep adding to it.
        HashSet uniquePositions  =   new   HashSet(mListPos);
        mListPos.clear();
        mListPos.addAll(uniquePositions);

        return mListPos;

    }
}
