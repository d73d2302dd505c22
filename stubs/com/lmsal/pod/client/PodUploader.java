package com.lmsal.pod.client;

import java.io.File;
import java.io.IOException;

/**
 * STAND-IN for the pod client library's uploader (see PodUploaderImplementation). An upload returns
 * at once and reports its end to the listener.
 */
public interface PodUploader {

	public void login(String user, String password) throws IOException;

	public PodUpload uploadImage(String title, String description, String title2, File image,
			File[] voEvents, HttpTransferEventListener listener) throws IOException;

	public PodUpload uploadMovie(String title, String description, String title2, File movie,
			File image, File[] voEvents, HttpTransferEventListener listener) throws IOException;

	public void abort(PodUpload upload);
}
