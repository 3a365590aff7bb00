/*
 * Outcome of AnnotationValidator.validate: a success flag and the first failing rule's message,
 * which the validator writes directly into these fields.
 */
package kr.co.veldarix.cne.common.validator;

public class TLValidResult {
    boolean success;
    String message;

    public TLValidResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
