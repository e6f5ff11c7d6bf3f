/*
 * Models a fixed sequence of twelve page states with indices 0 to 10, where index 10 appears
 * twice. Each state's toggled flag controls movement: next advances only from untoggled states,
 * and previous steps back only from toggled ones.
 */
package pagestate;

public class PageState {
    public static final PageState STATE_0 = new PageState(0, false);
    public static final PageState STATE_1 = new PageState(1, true);
    public static final PageState STATE_2 = new PageState(2, false);
    public static final PageState STATE_3 = new PageState(3, true);
    public static final PageState STATE_4 = new PageState(4, false);
    public static final PageState STATE_5 = new PageState(5, true);
    public static final PageState STATE_6 = new PageState(6, false);
    public static final PageState STATE_7 = new PageState(7, true);
    public static final PageState STATE_8 = new PageState(8, false);
    public static final PageState STATE_9 = new PageState(9, true);
    public static final PageState STATE_10A = new PageState(10, false);
    public static final PageState STATE_10B = new PageState(10, true);

    public static final PageState[] STATES = {STATE_0, STATE_1, STATE_2,
            STATE_3, STATE_4, STATE_5,
            STATE_6, STATE_7, STATE_8,
            STATE_9, STATE_10A, STATE_10B};

    public final int index;
    public final boolean toggled;

    public PageState(int page, boolean toggled) {
        this.index = page;
        this.toggled = toggled;
    }

    public PageState next() {
        if (toggled) {
            return this;
        } else {
            // This relies on a state's position in STATES matching its index up to 10. For
            // example, STATE_10A (index 10) moves to STATES[11], which is STATE_10B.
            return STATES[index + 1];
        }
    }

    public PageState previous() {
        if (toggled) {
            // If the earlier state is also toggled, the result falls back to STATE_0. For example,
            // STATE_10B finds STATE_9 and returns STATE_0, while STATE_3 returns STATE_2.
            PageState candidate = STATES[index - 1];
            if (candidate.toggled) {
                return STATE_0;
            } else {
                return candidate;
            }
        } else {
            return this;
        }
    }

    /**
     * Two states with the same index count as before only when this one is untoggled or is
     * STATE_9. So STATE_10A is before STATE_10B, but not the other way round.
     */
    public boolean isBefore(PageState other) {
        return index < other.index || (!toggled || STATE_9 == this) && index == other.index;
    }
}
