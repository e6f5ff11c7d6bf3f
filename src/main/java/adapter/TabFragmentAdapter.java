package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签与Fragment一一对应的ViewPager适配器（首页业绩/任务/排行、客户管理、发现页共用）。
 * 页面按添加顺序排列，标题可为空；getCurrentFragment 返回ViewPager当前显示的页面。
 * 同一个ViewPager会换上新的适配器重建页签（数据刷新后），所以用 FragmentStatePagerAdapter：
 * 换适配器时旧页面被移除，新页面总是本适配器添加的Fragment。宿主ViewPager必须有id。
 */
public class TabFragmentAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final List<T> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private T currentFragment;

    /**
     * 沿用旧的可见性回调方式（setUserVisibleHint），BaseFragment 依赖它上报页面浏览
     */
    @SuppressWarnings("deprecation")
    public TabFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(T fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(T fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    /**
     * 同 addFragment(fragment, title)
     */
    public void addTab(T fragment, String title) {
        addFragment(fragment, title);
    }

    public T getCurrentFragment() {
        return currentFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (T) object;
    }
}
