/* Stand-in for the arity math library (org.javia.arity), which no registry here serves:
 * the checked exception thrown for malformed expressions, written for this project. */
package org.javia.arity;

public class SyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public SyntaxException(String message) {
        super(message);
    }
}
