package com.calbedor.plugin.garage.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbedor.plugin.garage.bean.CarFileTabData;
import com.calbedor.plugin.garage.fragment.ScrollableRNFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The car-file tab pages. Built either from ready fragments and their titles, or from the tabs of the page
 * config, whose ScrollableRNFragment pages it creates when the tabs are set (notifyDataSetChanged), with the
 * tab's RN URL and data, the page's container id and information source, and the schema params, into the given
 * fragment list.
 */
public class DynamicFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<CarFileTabData> tabs;
    private final List<ScrollableRNFragment> fragments;
    private Bundle schemaParams;
    private String containerId;
    private int informsource;
    private int currentTabIndex;

    public DynamicFragmentAdapter(FragmentManager fm, List<String> titles, List<ScrollableRNFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public DynamicFragmentAdapter(FragmentManager fm, Activity activity, List<CarFileTabData> tabs,
                                  List<ScrollableRNFragment> fragments, Bundle schemaParams, String containerId,
                                  int informsource, int currentTabIndex) {
        super(fm);
        this.tabs = tabs;
        this.fragments = fragments;
        this.schemaParams = schemaParams;
        this.containerId = containerId;
        this.informsource = informsource;
        this.currentTabIndex = currentTabIndex;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs != null ? tabs.get(position).getTabname() : titles.get(position);
    }

    /** Once the tabs are set, each tab gets its page at once, so every tab position has a fragment. */
    @Override
    public void notifyDataSetChanged() {
        while (tabs != null && fragments.size() < tabs.size()) {
            fragments.add(newTabPage(fragments.size()));
        }
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    private ScrollableRNFragment newTabPage(int position) {
        CarFileTabData tab = tabs.get(position);
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("data", tab.getTabdata());
        extraData.put("tabposition", position + "");
        extraData.put("currenttabposition", currentTabIndex + "");
        extraData.put("taburl", tab.getTabrnurl());
        extraData.put("containerid", containerId);
        extraData.put("informsource", informsource + "");
        Bundle bundle = ScrollableRNFragment.getRnFragmentArgs(tab.getTabrnurl(), extraData);
        bundle.putAll(schemaParams);
        ScrollableRNFragment fragment = new ScrollableRNFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
