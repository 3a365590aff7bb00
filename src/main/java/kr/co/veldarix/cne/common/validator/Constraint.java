package kr.co.veldarix.cne.common.validator;

/**
 * A keyed custom check; AnnotationValidator calls validate on the one whose key equals a field's
 * name, for CONSTRAINT rules.
 */
public abstract class Constraint {

    String key;

    public Constraint(String key) {
        this.key = key;
    }

    public boolean isEquals(String key) {
        if(this.key.equals(key)) {
            return true;
        } else {
            return false;
        }
    }

    public abstract boolean validate();
}
