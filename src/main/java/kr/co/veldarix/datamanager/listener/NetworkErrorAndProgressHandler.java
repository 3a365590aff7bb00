/*
 * Screen-side operations a listener calls: error views for a given type, a network error or no
 * type, showing and dismissing a progress dialog, and showLoginActivity.
 */
package kr.co.veldarix.datamanager.listener;

import kr.co.veldarix.datamanager.dto.ResponseError;

public interface NetworkErrorAndProgressHandler {
	public abstract void setErrorContentView(ResponseError.ErrorType type);
	
	public abstract void setNetworErrorContentView();
	
	public abstract void setErrorContentView();
	
	public abstract void showProgressDialog();
	
	public abstract void dismissProgressDialog();
	
	public <T> void showLoginActivity(T errorResponse, String fragmentTag);
}
