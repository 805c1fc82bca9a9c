/*
 * Supplies the four pages of the main pager, creating a new fragment for each position the
 * FragmentStatePagerAdapter base class asks for.
 */
package com.selleno.diyvideos.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selleno.diyvideos.module.channel.ChannelFragment;
import com.selleno.diyvideos.module.trending.StoredVideosFragment;
import com.selleno.diyvideos.module.trending.TrendingVideosFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 1:
                return new ChannelFragment();
            case 2:
                // Positions 2 and 3 use the same fragment class and differ only in the constructor
                // flag.
                return new StoredVideosFragment(true);
            case 3:
                return new StoredVideosFragment(false);
            // Position 0, and any position outside 1 to 3, falls back to the trending fragment.
            default:
                return new TrendingVideosFragment();
        }
    }

    @Override
    public int getCount() {
        // This must equal the number of positions getItem handles (0 to 3).
        return 4;
    }
}
