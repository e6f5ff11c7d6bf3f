package com.melrolix.wandabrandreader.home;

import android.view.View;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Driver;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Test
    public void debug() {
        Driver d = SignedIn.mainScreen();
        HomeFragment home = (HomeFragment) ((MainActivity) d.top()).getCurrentFragment();
        View vp = home.mViewPager;
        System.out.println("DBG vp h=" + vp.getHeight() + " children=" + ((android.view.ViewGroup) vp).getChildCount() + " cur=" + home.mViewPager.getCurrentItem());
        for (int i = 0; i < ((android.view.ViewGroup) vp).getChildCount(); i++) {
            View c = ((android.view.ViewGroup) vp).getChildAt(i);
            System.out.println("DBG child " + i + " h=" + c.getHeight() + " mh=" + c.getMeasuredHeight() + " left=" + c.getLeft());
        }
        for (androidx.fragment.app.Fragment f : d.top() instanceof MainActivity ? ((MainActivity) d.top()).getSupportFragmentManager().getFragments() : null)
            System.out.println("DBG frag " + f + " view=" + f.getView() + " added=" + f.isAdded());
    }
}
