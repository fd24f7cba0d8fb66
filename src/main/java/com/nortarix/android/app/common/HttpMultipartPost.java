/*
 * Uploads local files plus optional extra form parts to one URL as a multipart POST on a
 * background thread, reporting percent progress and a final status text. The constructor stores
 * the request data, onPreExecute checks the URL, and doInBackground builds the body, sends it with
 * session and device headers and turns the reply into a short message. onProgressUpdate and
 * onPostExecute pass progress and that message to the callbacks, which should be set before
 * execute because null callbacks silently drop updates. totalSize is written on the worker thread
 * once the body is built and read by the progress listener.
 */
package com.nortarix.android.app.common;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;

import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.api.ApiClient;
import com.nortarix.android.app.bean.Result;
import com.nortarix.android.app.ui.Main;

import java.io.File;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 多文件 提交的异步任务
 */
public class HttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {

	public static final String UTF_8 = "UTF-8";

	private static final String TAG = HttpMultipartPost.class.getSimpleName();

	/**
	 * 回调机制
	 */
	private CallBack mCallBack;
	private CallBackMsg mCallBackMsg;

	private AppContext appContext;
	private long totalSize;
	private String encode = UTF_8;// 编码
	private String[] files;
	private FormBodyPart[] parts;
	private String url;
	private String keyType;

	public HttpMultipartPost(AppContext appContext, String url, String[] files,
			String fileEncode, String keyType, FormBodyPart... parts) {
		this.appContext = appContext;
		this.url = url;
		this.files = files;
		this.parts = parts;

		this.encode = StringUtils.isEmpty(fileEncode) ? UTF_8 : fileEncode;

		this.keyType = keyType;
	}

	@Override
	protected void onPreExecute() {

		// URLUtil.isNetworkUrl accepts only http and https URLs; the exception leaves execute() on
		// the calling thread, so no request is sent.
		if (!URLUtil.isNetworkUrl(url))
			throw new IllegalArgumentException("unvalid url for post!");
	}

	/**
	 * Both timeouts are in milliseconds, so 20 seconds each.
	 */
	private static final int TIMEOUT_SOCKET = 20000;
	private static final int TIMEOUT_CONNECTION = 20000;
	@Override
	protected String doInBackground(HttpResponse... params) {

		String strResult = "network error";
		String cookie = ApiClient.getCookie(appContext);
		String userAgent = ApiClient.getUserAgent(appContext);

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());

		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		HttpParams httpParams = httpPost.getParams();
		// Timeouts are set on this request's own params, so they apply only to this POST.
		HttpConnectionParams.setConnectionTimeout(httpParams,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);

		httpPost.setHeader("User-Agent", userAgent);
		httpPost.setHeader("Cookie", cookie);
		
		// Device identity is read from static fields on Main at send time, so they must be filled
		// before the task runs.
		httpPost.setHeader("macid", Main.macid);
		httpPost.setHeader("telephone", Main.telephone);
		try {
			CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE,
				new CustomMultiPartEntity.ProgressListener() {

					@Override
					public void transferred(long num) {
						// Float division keeps the fraction, e.g. 500000 of 2000000 bytes gives
						// 0.25, then 25.
						publishProgress((int) ((num / (float) totalSize) * 100));
					}
				});

			// 每个文件以 keyType 作为字段名添加
			for (String file : files) {
				// Every file goes under the same field name keyType, so the server receives one
				// repeated field.
				multipartContent.addPart(keyType, new FileBody(new File(file)));
			}

			if (parts != null) {
				for (FormBodyPart part : parts)
					multipartContent.addPart(part);
			}

			// The length is taken after all parts are added, so percentages cover the whole body.
			totalSize = multipartContent.getContentLength();

			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 reads the body; any other status gives the failure text.
			if (statusCode == 200) {
				strResult = EntityUtils.toString(response.getEntity());
				
				// A body of exactly -250 is a server failure code; the early return still runs the
				// finally block.
				if("-250".equals(strResult))
				{
					strResult = "上传失败";
					return strResult;
				}
				else
				{
					// A body with a message and a status code is parsed: status 200 gives the
					// success text, otherwise the server message is shown, e.g. status 500 with
					// message "x" gives "x".
					if (strResult.contains("message")
							&& strResult.contains("statusCode")) {
						try {
							Result res = Result.parse(strResult);
							if (res.getMessage() != null) {
								strResult = res.getMessage();
							} else {
								strResult = "上传失败,未知错误";
							}
							if (res.getStatusCode() == 200) {
								strResult = "上传成功";
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							strResult = "上传失败";
						}
					} else {
						// Any other body returned with status 200 counts as success.
						strResult = "上传成功";
					}
				}
				
			} else {
				strResult = "上传失败";
			}

		} catch (Exception e) {
			e.printStackTrace();
			strResult = "Exception error";
		} finally {
			// Shutting down here releases the connection on every path, including the early return
			// and exceptions.
			httpClient.getConnectionManager().shutdown();
		}

		return strResult;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// progress[0] is the percentage published from the listener.
		if (mCallBack != null)
			mCallBack.update(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, result + "");
		if(mCallBackMsg != null)
			mCallBackMsg.msg(result);
	}

	public interface CallBack {
		public void update(Integer out);
	}
	
	public interface CallBackMsg {
		public void msg(String out);
	}

	public void setCallBack(CallBack cb) {
		this.mCallBack = cb;
	}
	
	public void setCallBackMsg(CallBackMsg cb){
		this.mCallBackMsg = cb;
	}
}
