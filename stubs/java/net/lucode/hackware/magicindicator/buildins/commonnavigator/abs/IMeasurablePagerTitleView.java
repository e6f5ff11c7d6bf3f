// Stand-in for MagicIndicator 1.7 (hackware1993, not served here): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title that reports where its content (e.g. its text) sits inside the strip, in strip pixels. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
