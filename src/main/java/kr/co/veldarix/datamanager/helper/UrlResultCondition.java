/*
 * Judges whether a result obtained for a URL counts as success.
 */
package kr.co.veldarix.datamanager.helper;

public interface UrlResultCondition {
    public <T>boolean isSuccess(String url, T result);
}
