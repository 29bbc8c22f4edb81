/* Stand-in for the arity math library (org.javia.arity), which no registry here serves:
 * formats results for display, written for this project. */
package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class Util {
    private static final BigDecimal PLAIN_MIN = new BigDecimal("1E-5");
    private static final BigDecimal PLAIN_MAX = new BigDecimal("1E15");

    private Util() {
    }

    public static String doubleToString(double value, int roundingDigits) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (value == 0) {
            return "0";
        }
        int precision = Math.max(1, 16 - roundingDigits);
        BigDecimal d = new BigDecimal(value).round(new MathContext(precision, RoundingMode.HALF_EVEN)).stripTrailingZeros();
        BigDecimal abs = d.abs();
        if (abs.compareTo(PLAIN_MIN) >= 0 && abs.compareTo(PLAIN_MAX) < 0) {
            return d.toPlainString();
        }
        String digits = abs.unscaledValue().toString();
        int exponent = d.precision() - d.scale() - 1;
        String mantissa = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
        return (d.signum() < 0 ? "-" : "") + mantissa + "E" + exponent;
    }
}
