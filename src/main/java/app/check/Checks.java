/*
 * Null checks that throw an IllegalStateException for a value, or an IllegalArgumentException
 * naming the calling method for a parameter. Both exceptions have this class's frames cut from
 * their stack traces before they are thrown, so each trace starts at the code that made the check.
 */
package app.check;

import java.util.Arrays;

public class Checks {
    private Checks() {
    }

    public static void checkNotNull(Object object, String message) {
        if(object == null) {
            throw trimStackTrace(new IllegalStateException(message + " must not be null"));
        }
    }

    public static void checkNotNullParameter(Object object, String param) {
        if(object == null) {
            throwParameterNullError(param);
        }
    }

    private static <T extends Throwable> T trimStackTrace(T throwable) {
        return trimStackTraceBelow(throwable, Checks.class.getName());
    }

    /**
     * When no frame belongs to className, lastIndex stays -1 and the whole stack is kept. Example:
     * the trace [Checks.checkNotNull, Caller.run, Thread.run] gives lastIndex 0, leaving
     * [Caller.run, Thread.run].
     */
    static <T extends Throwable> T trimStackTraceBelow(T throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int stackLength = stack.length;

        // Drop every frame up to and including the last one from the given class
        int lastIndex = -1;
        for(int i = 0; i < stackLength; i++) {
            if(className.equals(stack[i].getClassName())) {
                lastIndex = i;
            }
        }

        throwable.setStackTrace(Arrays.copyOfRange(stack, lastIndex + 1, stackLength));
        return throwable;
    }

    private static void throwParameterNullError(String param) {
        // Frame 3 is read as the caller of checkNotNullParameter, so this helper must only be
        // reached through that method to keep the frame depth fixed.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        String className = element.getClassName();
        String methodName = element.getMethodName();
        throw trimStackTrace(new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + param));
    }
}
