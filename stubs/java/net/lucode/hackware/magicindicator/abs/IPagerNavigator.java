// Stand-in for MagicIndicator 1.7 (hackware1993, not served here): only the members this app calls.
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator shows: a view that follows the pager's events. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
