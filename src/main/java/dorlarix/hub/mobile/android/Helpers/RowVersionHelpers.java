package dorlarix.hub.mobile.android.Helpers;

import android.util.Base64;

import java.math.BigInteger;

/**
 * SQL Server rowversion values, as the server sends them: "0x" and 16 hex digits
 * (e.g. "0x00000000000007D1") or the 8 bytes in Base64.
 */
public class RowVersionHelpers {

    /**
     * Returns whichever of the two rowversions is later, as it was given. A null stands for "no
     * rowversion yet", so the other one is returned. Text that is neither form throws.
     */
    public static String LaterOfAsRowVersion(String first, String second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return toNumber(second).compareTo(toNumber(first)) > 0 ? second : first;
    }

    // Rowversions are unsigned 64-bit counters, compared here as non-negative numbers.
    private static BigInteger toNumber(String rowVersion) {
        if (rowVersion.startsWith("0x") || rowVersion.startsWith("0X")) {
            return new BigInteger(rowVersion.substring(2), 16);
        }
        return new BigInteger(1, Base64.decode(rowVersion, Base64.DEFAULT));
    }
}
