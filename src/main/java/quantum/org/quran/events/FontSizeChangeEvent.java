/*
 * Carries one int trend. It is meant to be TREND_POSITIVE (1) or TREND_NEGATIVE (-1), but the
 * constructor accepts any int without a check.
 */
package quantum.org.quran.events;

public class FontSizeChangeEvent {
    public static final int TREND_POSITIVE = 1;
    public static final int TREND_NEGATIVE = -1;


    public final int trend;

    public FontSizeChangeEvent(int trend) {
        this.trend = trend;
    }
}
