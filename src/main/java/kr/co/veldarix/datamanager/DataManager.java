package kr.co.veldarix.datamanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.lang.reflect.Type;
import java.util.Map;

import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.helper.Logger;
import kr.co.veldarix.datamanager.helper.ResultStringParser;
import kr.co.veldarix.datamanager.listener.ApiRequestListener;
import kr.co.veldarix.datamanager.listener.ImageLoadingListener;

import org.json.JSONObject;

/**
 * VolleyWrapper를 통한 network 요청과 AUILWrapper를 통한 image 처리를 하나로 묶은 facade.
 */
public class DataManager {
	
	/**
	 * Both wrappers are created in the constructor and never replaced.
	 */
	private VolleyWrapper volleyWrapper;
    private AUILWrapper  imageWrapper;

    /**
     * 주어진 Setting으로 DataManager를 initialize한다.
     *
     * @param context 시스템 서비스, 자원들 등에 접근하기 위한 Activity Context
     * @param setting VolleyWrapper의 설정 옵션들
     */
	public DataManager(Context context, VolleyWrapper.Settings setting){
		// Each instance builds its own VolleyWrapper, while its AUILWrapper calls init again on
		// the shared image loader.
		volleyWrapper = new VolleyWrapper(context,setting);
        imageWrapper = new AUILWrapper(context);
	}

    public DataManager(Context context, VolleyWrapper.Settings setting, boolean useLogging){
		volleyWrapper = new VolleyWrapper(context,setting);
        imageWrapper = new AUILWrapper(context);
        // Logger.D is static, so this switches logging for every instance, not just this one.
        Logger.D = useLogging;
	}

    public void setMockUrlResponseMap(Map<String, Object> map) {
        volleyWrapper.setMockUrlResponseMap(map);
    }

    /**
     * 기본 HTTP header를 설정한다.
     * @param headers header의 이름-값 쌍 리스트
     */
	public void setHeaders(Map<String, String> headers){
		volleyWrapper.setHeaders(headers);
	}

    /**
     * 현재 설정된 기본 HTTP header를 가져온다.
     * @return HTTP header의 이름-값 쌍 리스트
     */
    public Map<String,String>  getHeaders(){
        // ToastLogUtils reads these at log time when it reports API errors.
        return volleyWrapper.getHeaders();
    }
	
	/**
     * 모든 기본 HTTP header를 제거한다.
     */
	public void clearHeaders(){
		volleyWrapper.clearHeaders();
	}
	
	/**
     * 최근 API 호출의 수행 결과를 가져온다.
     * 가져온 결과는 저장소에서 삭제된다.
     * @param url 조회할 API url
     * @return 저장된 성공/실패 결과, 없으면 ERROR
     */
	public LastRequestResult.RESULT getLastRequestResult(String url) {
        // Reading consumes the entry, so a second call for the same url returns ERROR. Pass the
        // url without its query string, since results are stored under the part before "?".
        return volleyWrapper.getLastRequestResult().getResult(url);
    }

    /**
     * 최근 API 호출의 수행 결과를 삭제한다.
     */
    public void clearAllLastRequestResult() {
        volleyWrapper.clearAllLastRequestResult();
    }

    /**
     * 특정 URL에 대해 저장된 최근 API 호출의 수행 결과를 삭제한다.
     * @param url 결과를 삭제할 API url
     */
    public void clearLastRequestResult(String url) {
        volleyWrapper.clearLastRequestResult(url);
    }

    /**
     * 지정된 tag의 요청을 취소한다.
     * @param tag 취소할 요청의 tag
     */
    public void cancelRequest(String tag) {
        volleyWrapper.cancelRequest(tag);
    }

    /**
     * 모든 요청을 취소한다.
     */
    public void cancelRequestAll() {
        volleyWrapper.cancelRequestAll();
    }

	/**
     * 간단한 String, URL 요청을 요청한다. <code>Response</code>는 상태 코드와 result string shim으로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    getManager().request("somedomain.com/somepage.php", params, new ApiRequestListener<String>(){
     *    	onSuccess(String string, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void request(String url, ApiRequestListener<T> listener) {
        volleyWrapper.request(url, listener);
    }

    /**
     * 간단한 String, URL 요청을 요청한다. <code>Response</code>는 상태 코드와 result string shim으로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    getManager().request("somedomain.com/somepage.php", params, new ApiRequestListener<String>(){
     *    	onSuccess(String string, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void request(String url, Map<String, String> params, ApiRequestListener<T> listener) {
        volleyWrapper.request(url, params, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     *
     * @param url 요청할 url
     * @param clazz JSON response를 parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJson(String url, Class<T> clazz, ApiRequestListener<T> listener) {
        volleyWrapper.requestJson(url, clazz, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    getManager().requestJson("somedomain.com/somepage.php",  params, SomeResult.class, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param clazz JSON response를 parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJson(String url, Map<String, String> params, Class<T> clazz, ApiRequestListener<T> listener) {
        volleyWrapper.requestJson(url, params, clazz, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    getManager().requestJson("somedomain.com/somepage.php", params, SomeResult.class, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJson(String url, Map<String, String> params, Type type, ApiRequestListener<T> listener) {
        volleyWrapper.requestJson(url, params, type, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    getManager().requestJson("sometype",  new TypeToken<List<Users>>(){}.getType(), new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJson(String url, Type type, ApiRequestListener<T> listener) {
        volleyWrapper.requestJson(url, type, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    getManager().requestJson("somedomain.com/somepage.php", params, HttpMethod.GET, null, SomeResult.class, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param httpMethod method 수행시 POST 또는 GET등의 http action 지정
     * @param responseEncoding 응답받을 string의 charset인코딩 설정, null 설정시 Content-Type 해더에 명시된 encoding을 따름
     * @param clazz JSON response를 parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJson(String url, Map<String, String> params, HttpMethod httpMethod,
                                String responseEncoding, Class<T> clazz, ApiRequestListener<T> listener){
        // Class-based variant: type is passed as null so the wrapper parses with clazz.
        volleyWrapper.requestJson(url, params, httpMethod, responseEncoding, clazz, null, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    Type type = new TypeToken<List<Users>>(){}.getType();
     *    getManager().requestJson("somedomain.com/somepage.php", params, HttpMethod.GET, null, type, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param httpMethod method 수행시 POST 또는 GET등의 http action 지정
     * @param responseEncoding 응답받을 string의 charset인코딩 설정, null 설정시 Content-Type 해더에 명시된 encoding을 따름
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJson(String url, Map<String, String> params, HttpMethod httpMethod,
                                String responseEncoding, Type type, ApiRequestListener<T> listener) {
        // Type-based variant: clazz is passed as null, so exactly one of the two is ever set.
        volleyWrapper.requestJson(url, params, httpMethod, responseEncoding, null, type, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     * Request method 로 post를 사용하는 경우 사용한다.
     *
     * <pre>{@code
     *    JSONObject jsonObject = new JSONObject();
     *    jsonObject.put("id", "1234");
     *    getManager().requestJsonObject("somedomain.com/somepage.php", jsonObject,
    			new ApiRequestListener<SearchResponse>() {
		    		@Override
		    		public void onSuccess(SearchResponse data, kr.co.veldarix.datamanager.dto.Response response) {
 		    			// Data를 이용하여 success 적절히 처리한다.
		    		}
		    		
		    		@Override
		    		public void onWarning(SearchResponse data,kr.co.veldarix.datamanager.dto.Response response) {
 		                // Data를 이용하여 Warning 적절히 처리한다.
		    		}
		    		
		    		@Override
		    		public void onError(ResponseError error) {
 		                // Error를 이용하여 error 적절히 처리한다.
		    		}
		    	});
     * }</pre>
     *
     * @param url 요청할 url
     * @param jsonObject body에 담을 json Object
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJsonObject(String url, JSONObject jsonObject, ApiRequestListener<T> listener) {
        volleyWrapper.requestJsonObject(url, jsonObject, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     * 응답으로 보내진 json object와 정의된 listener의 generic object type 이 맞지 않을 경우,
     * 직접 modelObject를 만들고 type을 지정해서 사용할 수 있다.
     *
     * <pre>{@code
     * 	  JsonObject jsonObject = new JsonObject();
     *    jsonObject.addProperty("id", "1234");
     *
     *    Type type = new TypeToken<List<Categories>>(){}.getType();
     *
     *    getManager().requestJsonModelObject("somedomain.com/somepage.php", jsonObject, type,
     *    new ApiRequestListener<List<Categories>>() {
     *		    @Override
     *		    public void onSuccess(List<Categories> data, kr.co.veldarix.datamanager.dto.Response response) {
     *            // Data를 이용하여 success 적절히 처리한다.
     * 		    }
     * 		    @Override
     * 		    public void onWarning(List<Categories> data, kr.co.veldarix.datamanager.dto.Response response) {
     *            // Data를 이용하여 Warning 적절히 처리한다.
     * 		    }
     * 		    @Override
     * 		    public void onError(ResponseError error) {
     *            // Error를 이용하여 error 적절히 처리한다.
     * 		    }
     *    });
     * 	 }</pre>
     *
     * @param url 요청할 url
     * @param modelObject body에 담을 model Object (GSon 기반)
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestJsonModelObject(String url, Object modelObject, Type type, ApiRequestListener<T> listener) {
        volleyWrapper.requestJsonModelObject(url, modelObject, type, listener);
    }

    /**
     * JSON response 요청을 요청한다. <code>Response</code>는 상태 코드와 Json 결과를 담고 class로 표시된다.
     * 응답으로 보내진 json object와 정의된 listener의 generic object type 이 맞지 않을 경우,
     * 직접 modelObject를 만들고 type을 지정해서 사용할 수 있다.
     *
     * <pre>{@code
     *    // modelObject 는 GSon 형태로 직렬화가 가능해야 한다.
     * 	  List<Category> data = new ArrayList<>();
     *    data.add(new Category(1,"팝"));
     *    data.add(new Category(2,"재즈"));
     *
     *    Type type = new TypeToken<List<Categories>>(){}.getType();
     *    getManager().requestJsonModelObject("somedomain.com/somepage.php", data, type,
     *    new ApiRequestListener<List<Categories>>() {
     *		    @Override
     *		    public void onSuccess(List<Categories> data, kr.co.veldarix.datamanager.dto.Response response) {
     *            // Data를 이용하여 success 적절히 처리한다.
     * 		    }
     * 		    @Override
     * 		    public void onWarning(List<Categories> data, kr.co.veldarix.datamanager.dto.Response response) {
     *            // Data를 이용하여 Warning 적절히 처리한다.
     * 		    }
     * 		    @Override
     * 		    public void onError(ResponseError error) {
     *            // Error를 이용하여 error 적절히 처리한다.
     * 		    }
     *    }, parser);
     * 	 }</pre>
     *
     * @param url 요청할 url
     * @param modelObject body에 담을 model Object (GSon 기반)
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     * @param parser json parsing과정에서 다른 처리를 해야 할 경우
     */
    public <T> void requestJsonModelObject(String url, Object modelObject, Type type, ApiRequestListener<T> listener,
                                           ResultStringParser parser) {
        volleyWrapper.requestJsonModelObject(url, modelObject, type, listener, parser);
    }

    /**
     * XML response 요청을 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    requestXml("somedomain.com/somepage.php",  params, HttpMethod.GET, SomeResult.class, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param httpMethod method 수행시 POST 또는 GET등의 http action 지정
     * @param clazz xml parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Map<String, String> params, HttpMethod httpMethod,
                               Class<T> clazz, ApiRequestListener<T> listener) {
        volleyWrapper.requestXml(url, params, httpMethod, clazz, listener);
    }

    /**
     * XML response 요청을 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    requestXml("somedomain.com/somepage.php",  params, HttpMethod.GET, null, SomeResult.class, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param httpMethod method 수행시 POST 또는 GET등의 http action 지정
     * @param responseEncoding 응답받을 string의 charset인코딩 설정, null 설정시 Content-Type 해더에 명시된 encoding을 따름
     * @param clazz xml parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Map<String, String> params, HttpMethod httpMethod,
                               String responseEncoding, Class<T> clazz, ApiRequestListener<T> listener) {
        // Class-based variant: type is passed as null.
        volleyWrapper.requestXml(url, params, httpMethod, responseEncoding, clazz, null, listener);
    }

    /**
     * XML response 요청을 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    Type type = new TypeToken<List<Categories>>(){}.getType();
     *    requestXml("somedomain.com/somepage.php",  params, HttpMethod.GET, null, type, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param httpMethod method 수행시 POST 또는 GET등의 http action 지정
     * @param responseEncoding 응답받을 string의 charset인코딩 설정, null 설정시 Content-Type 해더에 명시된 encoding을 따름
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Map<String, String> params, HttpMethod httpMethod,
                               String responseEncoding, Type type, ApiRequestListener<T> listener) {
        // Type-based variant: clazz is passed as null.
        volleyWrapper.requestXml(url, params, httpMethod, responseEncoding, null, type, listener);
    }

    /**
     * XML response 요청을 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 class로 표시된다.
     *
     * @param url 요청할 url
     * @param clazz xml parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Class<T> clazz, ApiRequestListener<T> listener) {
        volleyWrapper.requestXml(url, clazz, listener);
    }

    /**
     * XML response 요청을 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 type으로 표시된다.
     *
     * <pre>{@code
     *    Type type = new TypeToken<List<Categories>>(){}.getType();
     *    getManager().requestXml("somedomain.com/somepage.php", type,
     *    new ApiRequestListener<List<Categories>>() {
     *      @Override
     *      public void onSuccess(List<Categories> data, kr.co.veldarix.datamanager.dto.Response response) {
     *          // Data를 이용하여 success 적절히 처리한다.
     *      }
     *      @Override
     *      public void onWarning(List<Categories> data, kr.co.veldarix.datamanager.dto.Response response) {
     *          // Data를 이용하여 Warning 적절히 처리한다.
     *      }
     *      @Override
     *      public void onError(ResponseError error) {
     *          // Error를 이용하여 error 적절히 처리한다.
     *      }
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Type type, ApiRequestListener<T> listener) {
        volleyWrapper.requestXml(url, type, listener);
    }

    /**
     * XML response 요청을 GET으로 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 class로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    requestXml("somedomain.com/somepage.php",  params, SomeResult.class, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param clazz xml parsing할 객체
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Map<String, String> params, Class<T> clazz, ApiRequestListener<T> listener) {
        // The method is fixed to GET; use the overload taking HttpMethod for anything else.
        volleyWrapper.requestXml(url, params, HttpMethod.GET, clazz, listener);
    }

    /**
     * XML response 요청을 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 type으로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    Type type = new TypeToken<List<Categories>>(){}.getType();
     *    requestXml("somedomain.com/somepage.php",  params, HttpMethod.GET, type, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param httpMethod method 수행시 POST 또는 GET등의 http action 지정
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Map<String, String> params, HttpMethod httpMethod, Type type,
                               ApiRequestListener<T> listener) {
        volleyWrapper.requestXml(url, params, httpMethod, type, listener);
    }

    /**
     * XML response 요청을 GET으로 요청한다. <code>Response</code>는 상태 코드와 XML 결과를 담고 type으로 표시된다.
     *
     * <pre>{@code
     *    // "somedomain.com/somepage.php?id=1234"를 Response로 요청한다.
     *    Map<String, String> params = new HashMap<String, String>();
     *    params.put("id", "1234");
     *    Type type = new TypeToken<List<Categories>>(){}.getType();
     *    requestXml("somedomain.com/somepage.php",  params, type, new ApiRequestListener<T>(){
     *    	onSuccess(T data, Reposne response){
     *    		//API 수행에 성공하였다. string값을 처리한다.
     *    	}
     *    	
     *    	onError(ResponseError error){
     *    		//API 수행에 실패하였다. 에러 정보를 처리한다.
     *    	}
     *    	
     *    	onWarning(String string, Reposne response){
     *    		//API 수행은 성공하였으나 원하는 정보가 아니다. string값을 처리한다.
     *    	}
     *    });
     * }</pre>
     *
     * @param url 요청할 url
     * @param params API 수행 결과에 사용할 매개변수, (서버로 전달할 변수의 이름-값) 쌍
     * @param type 데이터를 생성할때 사용할 Type
     * @param listener 수행 결과에 따른 callback을 전달받을 listener
     */
    public <T> void requestXml(String url, Map<String, String> params, Type type,
                               ApiRequestListener<T> listener) {
        // The method is fixed to GET, as in the class-based overload above.
        volleyWrapper.requestXml(url, params, HttpMethod.GET, type, listener);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View에 Display한다.
     */
    public void displayImage(String uri, ImageView imageView) {
        // No placeholders and no memory cache.
        imageWrapper.displayImage(uri, imageView);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View에 Display한다. 메모리 캐쉬 사용 여부를 지정한다.
     */
    public void displayImage(String uri, ImageView imageView, boolean isCacheUse) {
        imageWrapper.displayImage(uri, imageView, isCacheUse);
    }

    /**
     *  대체 이미지와 함께 대상 Url로 부터 Image를 획득하여 지정된 View에 Display한다.
     */
    public void displayImage(String uri, int defaultImageResId, int noImageHolderResId, ImageView imageView, boolean isCacheUse) {
        imageWrapper.displayImage(uri, defaultImageResId, noImageHolderResId, imageView, isCacheUse);
    }

    /**
     *  대체 이미지와 함께 대상 Url로 부터 Image를 획득하여 지정된 View에 Display한다.
     */
    public void displayImage(String uri, int defaultImageResId, int noImageHolderResId, ImageView imageView) {
        imageWrapper.displayImage(uri, defaultImageResId, noImageHolderResId, imageView);
    }

    /**
     *  모서리가 둥근 이미지로 Display할 때 사용한다.
     *
     * @param uri 이미지를 가져올 url
     * @param defaultImageResId 아직 이미지가 로드되지 않았을때 지정된 view에 사용할 대체 이미지
     * @param noImageHolderResId 이미지가 없을 경우 사용할 대체 이미지
     * @param roundPixel corner radius
     * @param imageView 이미지가 display될 view
     */
    public void displayRoundedImage(String uri, int defaultImageResId, int noImageHolderResId, int roundPixel, ImageView imageView) {
        imageWrapper.displayRoundedImage(uri, defaultImageResId, noImageHolderResId, roundPixel, imageView);
    }

    /**
     *  이미지를 memory 에서 가져온다.
     *
     * @param uri 이미지를 가져올 url
     */
    public Bitmap getBitmapFromMemoryCache(String uri) {
        // Finds only bitmaps cached by loadImage with memory caching on, since the key uses the
        // screen size.
        return imageWrapper.getBitmapFromMemoryCache(uri);
    }

    /**
     * ImageView에 진행중인 Image display 작업을 cancel 한다.
     * @param imageView 이미지가 display되는 view
     */
    public void cancelDisplayTask(ImageView imageView) {
        imageWrapper.cancelDisplayTask(imageView);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 listener로 전달한다.
     * @param uri 이미지를 가져올 url
     * @param listener 전체자체, 전체 진행, 성공, 실패등 다양한 단계의 callback을 받을 listener
     */
    public void loadImage(String uri, ImageLoadingListener listener) {
        // Logged through android.util.Log directly, so it appears even when Logger.D is off.
        Log.d("datamanager","url==="+uri);
        // Memory caching is off for this overload.
        imageWrapper.loadImage(uri, listener);
    }
    /**
     * 대상 Url로 부터 Image를 획득하여 listener로 전달한다.
     * @param uri 이미지를 가져올 url
     * @param useMemoryCache 메모리 캐쉬에 저장할 것인지 여부 지정
     * @param listener 전체 자체,전체 진행, 성공, 실패등 다양한 단계의 callback을 받을 listener
     */
    public void loadImage(String uri, boolean useMemoryCache, ImageLoadingListener listener) {
        imageWrapper.loadImage(uri, useMemoryCache, listener);
    }
}
