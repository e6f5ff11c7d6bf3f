// Stand-in for MagicIndicator 1.7 (hackware1993, not served here): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab title; told when it becomes (de)selected and how far a swipe has moved into / out of it. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** percent 0..1 of the way out of this tab. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** percent 0..1 of the way into this tab. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
