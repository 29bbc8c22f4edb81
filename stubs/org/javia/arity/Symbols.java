/* Stand-in for the arity math library (org.javia.arity), which no registry here serves:
 * a small recursive-descent evaluator for calculator expressions, written for this project. */
package org.javia.arity;

public class Symbols {
    /**
     * This stub knows only these eight names, whereas the arity library's Symbols has more
     * built-in functions and lets callers define their own.
     */
    private static final String[] NAMES = {"pi", "e", "sin", "cos", "tan", "ln", "log", "sqrt"};

    public Symbols() {
    }

    public double eval(String expression) throws SyntaxException {
        if (expression == null) {
            throw new SyntaxException("Empty expression");
        }
        return new Parser(expression).parse();
    }

    private static final class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        double parse() throws SyntaxException {
            double v = expr();
            if (peek() >= 0) {
                throw error();
            }
            return v;
        }

        private int peek() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
            return pos < s.length() ? s.charAt(pos) : -1;
        }

        private boolean eat(char c) {
            if (peek() == c) {
                pos++;
                return true;
            }
            return false;
        }

        private SyntaxException error() {
            return new SyntaxException(pos < s.length()
                    ? "Unexpected '" + s.charAt(pos) + "' at position " + pos + " in \"" + s + "\""
                    : "Unexpected end of \"" + s + "\"");
        }

        private static boolean isDigit(int c) {
            return c >= '0' && c <= '9';
        }

        private static boolean isLetter(int c) {
            return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
        }

        private double expr() throws SyntaxException {
            double v = term();
            while (true) {
                int c = peek();
                if (c == '+') {
                    pos++;
                    v += term();
                } else if (c == '-' || c == '\u2212') {
                    pos++;
                    v -= term();
                } else {
                    return v;
                }
            }
        }

        private double term() throws SyntaxException {
            double v = unary();
            while (true) {
                int c = peek();
                if (c == '*' || c == '\u00D7') {
                    pos++;
                    v *= unary();
                } else if (c == '/' || c == '\u00F7') {
                    pos++;
                    v /= unary();
                } else if (c == '%') {
                    pos++;
                    v %= unary();
                } else if (c == '(' || c == '.' || c == '\u03C0' || isDigit(c) || isLetter(c)) {
                    v *= unary(); // implicit multiplication
                } else {
                    return v;
                }
            }
        }

        private double unary() throws SyntaxException {
            int c = peek();
            if (c == '-' || c == '\u2212') {
                pos++;
                return -unary();
            }
            if (c == '+') {
                pos++;
                return unary();
            }
            double base = postfix();
            return eat('^') ? Math.pow(base, unary()) : base;
        }

        private double postfix() throws SyntaxException {
            double v = primary();
            while (eat('!')) {
                v = factorial(v);
            }
            return v;
        }

        private double primary() throws SyntaxException {
            int c = peek();
            if (c == '(') {
                pos++;
                return closed(expr());
            }
            if (c == '.' || isDigit(c)) {
                return number();
            }
            if (c == '\u03C0') {
                pos++;
                return Math.PI;
            }
            if (isLetter(c)) {
                // Names are matched one at a time, so "pie" or "2pie" read as pi*e (no name is a prefix of another).
                for (String name : NAMES) {
                    if (s.startsWith(name, pos)) {
                        pos += name.length();
                        return name.equals("pi") ? Math.PI : name.equals("e") ? Math.E : function(name);
                    }
                }
                int start = pos;
                while (pos < s.length() && isLetter(s.charAt(pos))) {
                    pos++;
                }
                throw new SyntaxException("Unknown name '" + s.substring(start, pos) + "' in \"" + s + "\"");
            }
            throw error();
        }

        private double function(String name) throws SyntaxException {
            if (!eat('(')) {
                throw new SyntaxException("Expected '(' after " + name + " in \"" + s + "\"");
            }
            double a = closed(expr());
            return switch (name) {
                case "sin" -> Math.sin(a);
                case "cos" -> Math.cos(a);
                case "tan" -> Math.tan(a);
                case "ln" -> Math.log(a);
                case "log" -> Math.log10(a);
                default -> Math.sqrt(a);
            };
        }

        /** Consumes the closing parenthesis; parentheses still open at the end are closed there. */
        private double closed(double v) throws SyntaxException {
            if (!eat(')') && peek() >= 0) {
                throw error();
            }
            return v;
        }

        private double number() throws SyntaxException {
            int start = pos;
            int digits = 0;
            while (pos < s.length() && isDigit(s.charAt(pos))) {
                pos++;
                digits++;
            }
            if (pos < s.length() && s.charAt(pos) == '.') {
                pos++;
                while (pos < s.length() && isDigit(s.charAt(pos))) {
                    pos++;
                    digits++;
                }
            }
            if (digits == 0) {
                throw new SyntaxException("Malformed number in \"" + s + "\"");
            }
            if (pos < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
                int p = pos + 1;
                if (p < s.length() && (s.charAt(p) == '+' || s.charAt(p) == '-')) {
                    p++;
                }
                if (p < s.length() && isDigit(s.charAt(p))) {
                    pos = p;
                    while (pos < s.length() && isDigit(s.charAt(pos))) {
                        pos++;
                    }
                }
            }
            if (pos < s.length() && s.charAt(pos) == '.') {
                throw new SyntaxException("Malformed number in \"" + s + "\"");
            }
            return Double.parseDouble(s.substring(start, pos));
        }

        private static double factorial(double x) {
            if (Double.isNaN(x) || x < 0 || x != Math.floor(x)) {
                return Double.NaN;
            }
            if (x > 170) {
                return Double.POSITIVE_INFINITY;
            }
            double r = 1;
            for (int i = 2; i <= x; i++) {
                r *= i;
            }
            return r;
        }
    }
}
