package com.melrolix.wandabrandreader.home;

import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Driver;
import host.HostWebView;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class HomeExploreTmpTest {
    Driver d;
    HomeFragment home;

    @Test
    public void explore() {
        d = SignedIn.mainScreen();
        home = (HomeFragment) ((MainActivity) d.top()).getCurrentFragment();
        if (d.findVisible("tv_bottom_2") != null) d.tap("tv_bottom_2");
        View news = row("news");
        System.out.println("XNEWS more vis=" + news.findViewById(R.id.home_more_btn).getVisibility());
        RecyclerView nrv = news.findViewById(R.id.home_recycler_view);
        click(nrv.getChildAt(0).findViewById(R.id.rcv_show_data), "news item");
        click(news.findViewById(R.id.home_more_btn), "news more");
        View task = row("task");
        ViewPager vp = task.findViewById(R.id.home_wrap_view_pager);
        System.out.println("XTASK h=" + vp.getHeight() + " children=" + vp.getChildCount());
        for (int t = 0; t < 4; t++) {
            vp.setCurrentItem(t);
            d.settle(300);
            task = row("task");
            System.out.println("XTAB " + t + " more vis=" + task.findViewById(R.id.home_more_btn).getVisibility() + " vp h=" + vp.getHeight());
            View page = null;
            for (int i = 0; i < vp.getChildCount(); i++) {
                Object pos = org.robolectric.util.ReflectionHelpers.getField(vp.getChildAt(i).getLayoutParams(), "position");
                if ((int) pos == t) page = vp.getChildAt(i);
            }
            RecyclerView rv = page.findViewById(R.id.rv_top_list);
            System.out.println("XTAB rows=" + rv.getAdapter().getItemCount() + " shown children=" + rv.getChildCount() + " rvh=" + rv.getHeight());
            System.out.println(texts(rv.getChildAt(0)));
            click(rv.getChildAt(0).findViewById(R.id.cl_bg), "task " + t + " item");
            if (t == 3) {
                click(rv.getChildAt(0).findViewById(R.id.tv_tip), "edit calendar");
                rv.getChildAt(0).findViewById(R.id.tv_call).performClick();
                d.settle(300);
                System.out.println("XCALL " + d.describe());
                d.back();
                click(row("task").findViewById(R.id.home_more_btn), "followup more");
                System.out.println("XAFTER current=" + ((MainActivity) d.top()).getCurrentFragment());
                d.tap("首页");
            }
        }
        View brand = row("brandInformation");
        RecyclerView brv = brand.findViewById(R.id.home_recycler_view);
        System.out.println("XBRAND items=" + brv.getAdapter().getItemCount() + " more vis=" + brand.findViewById(R.id.home_more_btn).getVisibility());
        click(brv.getChildAt(0).findViewById(R.id.rcv_show_data), "brand item");
        View rank = row("rank");
        RecyclerView names = rank.findViewById(R.id.rank_recycler);
        click(names.getChildAt(0).findViewById(R.id.tv_comp), "rank name");
        System.out.println("XEND " + d.describe());
    }

    void click(View v, String what) {
        if (v == null) { System.out.println("X " + what + ": no view"); return; }
        Object before = d.top();
        v.performClick();
        d.settle(500);
        String url = null;
        for (WebView web : Driver.find(d.top().getWindow().getDecorView(), WebView.class)) if (web.isShown()) url = HostWebView.pageOf(web);
        System.out.println("X " + what + " -> " + d.top().getClass().getSimpleName() + " " + url);
        if (d.top() != before) d.back();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (android.widget.TextView t : Driver.find(v, android.widget.TextView.class)) if (t.isShown()) sb.append(Driver.idName(t)).append('=').append(t.getText()).append(' ');
        return sb.toString();
    }

    View row(String key) {
        int pos = home.mHomeFragmentAdapter.getHeaderLayoutCount() + home.mItemViewTypeStrList.indexOf(key);
        home.mRecyclerView.scrollToPosition(pos);
        d.settle(500);
        return home.mRecyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }
}
