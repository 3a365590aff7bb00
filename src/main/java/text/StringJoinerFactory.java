/*
 * Creates a StringJoiner; joining "a" and "b" with ",", "[" and "]" gives "[a,b]".
 */
package text;

import java.util.StringJoiner;

public abstract class StringJoinerFactory {
    public static StringJoiner newJoiner(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        return new StringJoiner(delimiter, prefix, suffix);
    }
}
