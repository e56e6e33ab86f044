package dorlarix.hub.mobile.android.Helpers;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a numeric field within [min, max]. An edit is accepted only when the resulting text is a
 * number in that range; decimals are allowed, as setText puts values such as "120.0" through the
 * filter too. Removing text is always accepted.
 */
public class InputFilterMinMax implements InputFilter {

    private final double min;
    private final double max;

    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            double input = Double.parseDouble(result);
            if (isInRange(input)) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }

    private boolean isInRange(double input) {
        return max > min ? input >= min && input <= max : input >= max && input <= min;
    }
}
