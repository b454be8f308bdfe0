/*
 * A pager adapter over a fixed list of fragments, with a parallel list of captions that supplies
 * the tab titles. getItem and getCount read the fragment list, and getTabTitle reads the caption
 * at the same position. The two lists must therefore be in the same order, and tabs must be at
 * least as long as fragments. Tab icons are chosen from the position alone, not from the captions.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.support.exitpage.R;

import java.util.ArrayList;

public class TabPagerAdapter extends BaseTabPagerAdapter {

    private ArrayList<Fragment> fragments;
    private ArrayList<Caption> tabs;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<Caption> tabs) {
        super(fm);
        // Both lists are kept by reference, so later changes to them by the caller show up in the
        // pager.
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The tab count follows the fragment list, so an extra caption is never shown.
        return fragments.size();
    }

    @Override
    public String getTabTitle(int position) {
        return tabs.get(position).getText();
    }

    @Override
    public int getTabIcon(int position) {

        int icon = 0;
        // Positions 0 to 2 each get their own selected icon, and position 3 or any higher position
        // falls through to the fourth icon.
        switch (position) {
            case 0:
                icon = R.drawable.lib_exit_tab_1_selected;
                break;

            case 1:
                icon = R.drawable.lib_exit_tab_2_selected;
                break;

            case 2:
                icon = R.drawable.lib_exit_tab_3_selected;
                break;

            default:
                icon = R.drawable.lib_exit_tab_4_selected;
                break;
        }
        return icon;
    }

}
