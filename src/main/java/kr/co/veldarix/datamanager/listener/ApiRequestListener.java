/*
 * Base API request callback: subclasses handle a typed response and an error, and the progress
 * hooks default to doing nothing.
 */
package kr.co.veldarix.datamanager.listener;

import kr.co.veldarix.datamanager.dto.ResponseError;

public abstract class ApiRequestListener<T> implements ApiRequestProgressListener {
	public abstract void onResponse(T res);
	
	public abstract void onErrorResponse(ResponseError error);

	@Override
	public void startRequest() {
		
	}

	@Override
	public void completeRequest() {
		
	}
}
