package com.lmsal.pod.client;

/**
 * STAND-IN for the pod client library's transfer event (see PodUploaderImplementation): how an upload
 * ended, with a message.
 */
public class HttpTransferEvent {

	public static final int COMPLETE = 0;
	public static final int FAILED = 1;

	private int status;
	private String message;

	public HttpTransferEvent(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
