/*
 * Request listener that drives one handler: when showProgress is set it shows a progress dialog at
 * start and dismisses it at completion, and it turns each error into an error view on the same
 * handler, so subclasses only implement onResponse.
 */
package kr.co.veldarix.datamanager.listener;

import kr.co.veldarix.datamanager.dto.ResponseError;

public abstract class DefaultApiRequestListenerImpl<T> extends ApiRequestListener<T> {
	
	/**
	 * True unless the boolean constructor passes false, and fragmentTag stays null except through
	 * the String constructor.
	 */
	boolean showProgress;
	NetworkErrorAndProgressHandler handler;
	String fragmentTag;
	
	public DefaultApiRequestListenerImpl(NetworkErrorAndProgressHandler handler) {
		this.handler = handler;
		showProgress = true;
	}
	
	public DefaultApiRequestListenerImpl(NetworkErrorAndProgressHandler handler, boolean showProgress) {
		this.showProgress = showProgress;
		this.handler = handler;
	}

	public DefaultApiRequestListenerImpl(NetworkErrorAndProgressHandler handler, String fragmentTag) {
		showProgress = true;
		this.handler = handler;
		this.fragmentTag = fragmentTag; 
	}

	@Override
	public void startRequest() {
		super.startRequest();
		if(showProgress){
			handler.showProgressDialog();
		}
	}
	
	@Override
	public void completeRequest() {
		super.completeRequest();
		if(showProgress){
			handler.dismissProgressDialog();
		}
	}

	@Override
	public abstract void onResponse(T res);

	/**
	 * A network-connection error gets its own view, and every other type is passed through as is.
	 */
	@Override
	public void onErrorResponse(ResponseError error) {
		if(error.getErrorType() == ResponseError.ErrorType.NEED_NETWORK_CONNECT){
			handler.setNetworErrorContentView();
		}else{
			handler.setErrorContentView(error.getErrorType());
		}
	}
	
	public NetworkErrorAndProgressHandler getNetworkErrorAndProgressHandler() {
		return handler;
	}

	public String getFragmentTag() {
		return fragmentTag;
	}
}
