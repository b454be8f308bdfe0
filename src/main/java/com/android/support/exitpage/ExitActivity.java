/*
 * Builds the exit screen from the first stored server-data string, read as a JSON object whose
 * keys become tabs and whose values map section names to arrays of apps. Each tab's sections
 * become a spacer-padded name list and a map of "key1" to "keyN" array strings for its fragment.
 * The first tab gets a rank fragment, the second an apps fragment, and every later one a category
 * fragment. One TabPagerAdapter drives both the pager and a strip of tab views, which selectTab
 * keeps in step with the page. The Exit and Rate buttons end the activity with the result codes
 * 29999 and 39999.
 */
package com.android.support.exitpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsDatabaseHelper;
import unnamed.Caption;
import unnamed.ExitAppsFragment;
import unnamed.ExitCategoryFragment;
import unnamed.ExitRankFragment;
import unnamed.TabPagerAdapter;

/**
 * The exit screen: one tab per top-level key of the stored server data, with Exit and Rate
 * controls that answer the caller with 29999 and 39999.
 */
public class ExitActivity extends AppCompatActivity {

    ViewPager viewPager;
    LinearLayout tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity_exit);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabStrip = (LinearLayout) findViewById(R.id.tab_strip);

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<Caption> tabs = new ArrayList<>();
        List<String> serverData = new AdsDatabaseHelper(this).loadServerData();
        // With no stored data, the pager is built with no pages and the strip with no tabs.
        if (serverData.size() > 0) {
            try {
                JSONObject tabsJson = new JSONObject(serverData.get(0));
                // Tabs are taken in the order names() returns, and that order decides which tab
                // gets which fragment type.
                for (int t = 0; t < tabsJson.length(); t++) {
                    String tabName = tabsJson.names().getString(t);
                    JSONObject sections = tabsJson.getJSONObject(tabName);
                    // The adapters take position 0 and the last position as spacers, and read
                    // the section at position i from "key" + i.
                    ArrayList<String> names = new ArrayList<>();
                    HashMap<String, String> appMap = new HashMap<>();
                    names.add("");
                    for (int s = 0; s < sections.length(); s++) {
                        String sectionName = sections.names().getString(s);
                        names.add(sectionName);
                        // The key index is s + 1 because of the leading spacer, so "keyN" lines up
                        // with names position N. For example, {"Top":[...],"New":[...]} gives
                        // names ["", "Top", "New", ""], with key1 holding Top's array text and
                        // key2 holding New's.
                        appMap.put("key" + (s + 1), sections.getJSONArray(sectionName).toString());
                    }
                    names.add("");

                    // The caption and the fragment are added back to back, so both lists stay the
                    // same length. A parse error earlier in this tab skips both.
                    tabs.add(new Caption(tabName));
                    if (t == 0) {
                        fragments.add(ExitRankFragment.newInstance(appMap, names, "ExitActivity"));
                    } else if (t == 1) {
                        fragments.add(ExitAppsFragment.newInstance(appMap, names, "ExitActivity"));
                    } else {
                        fragments.add(ExitCategoryFragment.newInstance(appMap, names, "ExitActivity"));
                    }
                }
            } catch (JSONException e) {
                // Tabs finished before the failing one are kept and still shown.
                e.printStackTrace();
            }
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(adapter);
        // Strip child i is made for pager page i, and selectTab relies on that match.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.lib_exit_tab_item, tabStrip, false);
            tab.setText(adapter.getTabTitle(i));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, adapter.getTabIcon(i), 0, 0);
            // The listener needs a final copy of the loop index.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener fires only on later changes, so the first tab is marked here.
        selectTab(0);

        findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish() so the caller receives the code.
                setResult(29999);
                finish();
            }
        });
        findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(39999);
                finish();
            }
        });
    }

    /**
     * Marks only the child at the given position as selected and clears the rest. A position past
     * the last child clears them all.
     */
    void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
