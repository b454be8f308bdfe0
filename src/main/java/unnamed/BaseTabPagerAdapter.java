/*
 * An abstract fragment pager adapter that also makes each tab position supply a title string and
 * an icon resource id.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseTabPagerAdapter extends FragmentPagerAdapter {

    public BaseTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Positions are the same indexes the pager passes to getItem.
     */
    public abstract String getTabTitle(int pos);

    public abstract int getTabIcon(int pos);
}
