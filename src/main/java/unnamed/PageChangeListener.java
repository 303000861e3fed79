/*
 * Page change callbacks with empty bodies, so subclasses override only the ones they use.
 */
package unnamed;

public abstract class PageChangeListener {
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
