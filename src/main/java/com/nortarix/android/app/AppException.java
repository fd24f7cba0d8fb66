package com.nortarix.android.app;

import android.content.Context;
import android.widget.Toast;

/**
 * A failed server call, by kind: the network could not be reached, the server answered with another
 * HTTP status than 200, reading the answer failed, or the answer was not the JSON expected.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final byte TYPE_NETWORK = 0x01;
	public static final byte TYPE_SOCKET = 0x02;
	public static final byte TYPE_HTTP_CODE = 0x03;
	public static final byte TYPE_IO = 0x04;
	public static final byte TYPE_JSON = 0x05;

	private final byte type;
	private final int code;

	/**
	 * code holds the HTTP status for TYPE_HTTP_CODE and 0 for every other kind.
	 */
	private AppException(byte type, int code, Exception cause) {
		super(cause);
		this.type = type;
		this.code = code;
	}

	public static AppException network(Exception e) {
		// ConnectException is a SocketException, so this test must come first, or a refused
		// connection would count as TYPE_SOCKET.
		if (e instanceof java.net.UnknownHostException || e instanceof java.net.ConnectException) {
			return new AppException(TYPE_NETWORK, 0, e);
		}
		if (e instanceof java.net.SocketException || e instanceof java.net.SocketTimeoutException) {
			return new AppException(TYPE_SOCKET, 0, e);
		}
		// Any other exception, an encoding failure included, counts as TYPE_IO.
		return new AppException(TYPE_IO, 0, e);
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, e);
	}

	/** Shows what went wrong in words for its kind. */
	public void makeToast(Context ctx) {
		String text;
		switch (type) {
		case TYPE_HTTP_CODE:
			text = ctx.getString(R.string.http_status_code_error, code);
			break;
		case TYPE_SOCKET:
			text = ctx.getString(R.string.socket_exception_error);
			break;
		case TYPE_NETWORK:
			text = ctx.getString(R.string.network_not_connected);
			break;
		case TYPE_JSON:
			text = ctx.getString(R.string.xml_parser_failed);
			break;
		// TYPE_IO and any unknown kind share the IO message.
		default:
			text = ctx.getString(R.string.io_exception_error);
			break;
		}
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
