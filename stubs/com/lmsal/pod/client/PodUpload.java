package com.lmsal.pod.client;

import java.io.File;

/**
 * STAND-IN for the pod client library's handle on one running upload (see
 * PodUploaderImplementation): the folder it copies into, and whether it was aborted.
 */
public class PodUpload {

	File folder;
	volatile boolean aborted = false;

	PodUpload(File folder) {
		this.folder = folder;
	}
}
