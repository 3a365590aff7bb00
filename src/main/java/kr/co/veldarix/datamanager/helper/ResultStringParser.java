/*
 * Turns raw response strings into a value whose type the caller chooses.
 */
package kr.co.veldarix.datamanager.helper;

public interface ResultStringParser {

    public <T>T parse(String[] resultString);
}
