/*
 * Decides, from an arbitrary object, whether a login step is required.
 */
package kr.co.veldarix.datamanager.helper;

public interface LoginChecker {
    <T> boolean needLogin(T object);
}
