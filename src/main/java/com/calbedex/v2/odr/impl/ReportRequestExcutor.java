/*
 * Sends report tasks to a server in the background. asynReportSni checks a ReportTask and passes
 * POST tasks to requestData, which runs _requestData on a shared five-thread pool and then calls
 * the ReportResult callback on that pool thread. _requestData gzips the parameter string and posts
 * it with fixed headers and 3-second timeouts. For https URLs it trusts only the certificate read
 * from the app asset dlog/secure.crt. The outcome is a ResponseResultObject whose state is OK only
 * for HTTP 200, and thrown exceptions map to the timeout, IO or other error states.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRequestExcutor {

	public static final String TAG = "Dsv2Trackstat";
	/**
	 * Shared by every call, so at most five uploads run at once and further submissions wait in
	 * the pool's queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);

	/**
	 * javabean定义 包括： Report url http.method requestHeads requestParams
	 */
	public static void asynReportSni(final Context ctx,
			final ReportTask reportingTask, final ReportResult cb) {
		// A null task, or an empty method or url, returns without calling cb, so the caller gets
		// neither onSuccess nor onFailed.
		if (reportingTask == null) {
			Log.e(TAG, "asynReport reportObj is null");
			return;
		}

		String method = reportingTask.getMethod();
		String url = reportingTask.getUrl();
		String data = reportingTask.getRequestParams();

		if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
			Log.e(TAG, "asynReport url:" + url + " or method:" + method
					+ " is null");
			return;
		}

		// Only POST requests are sent
		if (!method.equalsIgnoreCase("GET") && method.equalsIgnoreCase("POST")) {
			// Any other method, GET included, returns here without a callback.
			requestData(ctx, reportingTask, url, method, data, cb);
		}

	}

	public interface ReportResult {
		public void onSuccess(ReportTask reportObj);

		public void onFailed(ReportTask reportObj);
	}

	/**
	 * Returns the Future so callers can wait for or cancel the upload; cb is called on the pool
	 * thread without a null check, so it must be non-null.
	 */
	public static Future<?> requestData(final Context ctx,
			final ReportTask reportingTask, final String url,
			final String method, final String paramsData, final ReportResult cb) {
		return pool.submit(new Runnable() {
			@Override
			public void run() {
				ResponseResultObject responseResultObject = _requestData(ctx,
						url, method, paramsData);
				// Every state other than OK, timeouts included, goes to onFailed.
				if (responseResultObject.responseState == ResponseWrapper.OK) {
					cb.onSuccess(reportingTask);
				} else {
					cb.onFailed(reportingTask);
				}
			}

		});
	}

	private static ResponseResultObject _requestData(Context ctx, String url,
			String method, String paramsData) {
		ResponseResultObject responseResultObject = new ResponseResultObject();
		try {
			URL urlHttp = new URL(url);

			HttpURLConnection connection = null;
			String protocol = urlHttp.getProtocol();
			// The custom socket factory trusts only the bundled CA, so a server whose chain does
			// not lead to that certificate fails the handshake; that IOException ends as IO_ERROR.
			if (protocol.toLowerCase().equals("https")) {
				CertificateFactory cf = CertificateFactory
						.getInstance("X.509");
				Certificate ca;
				InputStream caInput = new BufferedInputStream(ctx.getAssets()
						.open("dlog/secure.crt"));
				try {
					ca = cf.generateCertificate(caInput);
					Log.i(TAG, "ca=" + ((X509Certificate) ca).getSubjectDN());
				} finally {
					caInput.close();
				}
				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// Loading with null creates an empty keystore, which must be initialised before
				// setCertificateEntry can add the CA.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(tmfAlgorithm);
				tmf.init(keyStore);
			    // If the AndroidOpenSSL provider is absent, getInstance throws a non-IO exception,
			    // which is reported as OTHER_ERROR.
			    SSLContext context = SSLContext.getInstance("TLS", "AndroidOpenSSL");
				context.init(null, tmf.getTrustManagers(), null);

				connection = (HttpsURLConnection) urlHttp.openConnection();
				((HttpsURLConnection) connection)
						.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				((HttpsURLConnection) connection)
						.setSSLSocketFactory(context.getSocketFactory());
				
			} else {
				connection = (HttpURLConnection) urlHttp.openConnection();
			}
			
			// A server that connects but never answers fails the request after the read timeout.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			// 设置允许输入
			connection.setDoInput(true);
			// 设置允许输出
			connection.setDoOutput(true);
			// The request is sent as POST whatever value the method argument holds.
			connection.setRequestMethod("POST");
			// 设置是否使用缓存
			connection.setUseCaches(false);
			// 设置通用的请求属性
			connection.setRequestProperty("Content-Encoding", "gzip");
	    	connection.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");
			connection.setRequestProperty("User-agent", "Java/1.8.0_92");
			connection.setRequestProperty("Accept","text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
	        connection.setRequestProperty("Cache-Control", "no-cache");
	        connection.setRequestProperty("Pragma", "no-cache");
	        connection.setRequestProperty("Connection", "keep-alive");


			// 获取URLConnection对象的输出流
			Log.d(TAG, "压缩前 字节数组长度： "+ paramsData.getBytes().length);

			byte[] data = compress(paramsData);
			Log.d(TAG, "压缩后 字节数组长度： "+  data.length);
			// The body is the compressed bytes, so Content-Length must be the gzip size rather
			// than the length of paramsData.
			connection.setRequestProperty("Content-Length", String.valueOf(data.length));
			connection.getOutputStream().write(data);
			connection.getOutputStream().close();
			// This call sends the request and blocks until the status arrives or the 3 s read
			// timeout expires.
			int code = connection.getResponseCode();
			Log.d(TAG, "getResponseCode !!!" + code);
			if (HttpURLConnection.HTTP_OK == code) { // 网络连接成功
				responseResultObject.responseState = ResponseWrapper.OK;
				// The body is read only so it can be logged; the result object carries just the
				// state.
				String response = dealResponseResult(connection
						.getInputStream());
				Log.i(TAG, " request success " + response);
			} else {
				Log.i(TAG, "request error !!!" + code);
				connection.disconnect();
				// Throwing here sends non-200 codes into the IOException branch, so a 500
				// response, for example, ends as IO_ERROR.
				throw new IOException(String.valueOf(code));
			}
		} catch (IOException e) {
			// A connect or read timeout counts as TIMEOUT_ERROR. Any other IOException, including
			// the one thrown for a non-200 status, is reported as IO_ERROR.
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				// 连接超时
				responseResultObject.responseState = ResponseWrapper.TIMEOUT_ERROR;
			} else {
				responseResultObject.responseState = ResponseWrapper.IO_ERROR;
			}
			e.printStackTrace();
		} catch (Exception e) {
			responseResultObject.responseState = ResponseWrapper.OTHER_ERROR;
			e.printStackTrace();
		}

		return responseResultObject;
	}

	public static class ResponseResultObject {
		public ResponseWrapper responseState;
		/**
		 * Starts at -1, and _requestData does not assign it.
		 */
		public int error_code = -1;
	}

	public static enum ResponseWrapper {
		OK, // 有返回的正确结果
		TIMEOUT_ERROR, // timeout的情况
		IO_ERROR, // io网络错误
		OTHER_ERROR // 其他错误
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1. If a read fails, the bytes gathered
	 * so far are still returned, decoded with the platform default charset.
	 */
	private static String dealResponseResult(InputStream inputStream) {
		String resultData = null; // 存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}


	// 采用GZip方式进行压缩
	private static byte[] compress(String text) throws IOException {
		byte[] out = null;
		// Null or empty text gives null, not an empty gzip stream.
		if (text == null || text.length() == 0) {
			return null;
		}
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(outStream);
		// Closing the gzip stream before toByteArray writes the gzip trailer; without it the
		// output would be cut short.
		gzip.write(text.getBytes("utf-8"));
		gzip.close();
		out = outStream.toByteArray();

		return out;
	}

	/**
	 * Turns requestHead, a flat JSON object, into a header map, reading each value with getString.
	 * Empty input or malformed JSON gives null, and {} gives an empty map.
	 */
	private static Map<String, String> getRequestHeadInfos(ReportTask reportObj) {
		String requestHead = reportObj.getRequestHead();
		if (requestHead == null || "".equals(requestHead)) {
			return null;
		}
		Map<String, String> mapInfos = null;
		try {
			JSONObject jsnobj = new JSONObject(requestHead);
			mapInfos = new HashMap<String, String>();
			if (jsnobj != null) {
				JSONArray keyArray = jsnobj.names();
				if (keyArray != null) {
					for (int i = 0, n = keyArray.length(); i < n; i++) {
						mapInfos.put(keyArray.get(i).toString(),
								jsnobj.getString(keyArray.get(i).toString()));
					}
				}
			}

		} catch (Exception e) {
			mapInfos = null;
			e.printStackTrace();
		}
		return mapInfos;
	}

	/**
	 * Calls shutdown on the object DSHttpClient.newInstance returns for ctx; the executor pool
	 * used by requestData is not touched here.
	 */
	public static void shutdown(Context ctx) {
		DSHttpClient.newInstance(ctx).shutdown();
	}

}
