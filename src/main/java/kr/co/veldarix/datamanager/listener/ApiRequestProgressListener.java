/*
 * Pair of hooks marking the start and the completion of a request.
 */
package kr.co.veldarix.datamanager.listener;

public interface ApiRequestProgressListener {
	public void startRequest();
	public void completeRequest();
}
