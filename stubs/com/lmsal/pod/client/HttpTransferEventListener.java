package com.lmsal.pod.client;

/**
 * STAND-IN for the pod client library's listener (see PodUploaderImplementation): told once, on the
 * Swing event thread, how an upload ended.
 */
public interface HttpTransferEventListener {

	public void dataTransferAcknowledged(HttpTransferEvent evt);
}
