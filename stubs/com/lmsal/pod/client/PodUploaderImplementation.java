package com.lmsal.pod.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;

import javax.swing.SwingUtilities;

/**
 * STAND-IN for the pod client library and the knowledge base behind each url, which can't be had
 * here. The knowledge base is a local folder: the url's host and path under the folder that the
 * system property pod.kb.dir names (default: podkb in the user's home). login accepts any
 * non-empty user name and password. Each upload copies its files, in chunks, into a new folder
 * upload-N of the knowledge base, with the titles and description in upload.txt beside them, on a
 * thread of its own, then tells the listener on the Swing event thread whether it completed or
 * failed. An aborted upload stops where it is, and tells nobody.
 */
public class PodUploaderImplementation implements PodUploader {

	private File knowledgeBase;

	public PodUploaderImplementation(String url) {
		URI uri = URI.create(url);
		String base = System.getProperty("pod.kb.dir", System.getProperty("user.home")
			+ File.separator + "podkb");
		knowledgeBase = new File(base, uri.getHost() + (uri.getPath() == null ? "" : uri.getPath()));
	}

	public void login(String user, String password) throws IOException {
		if (user == null || user.equals("") || password == null || password.equals("")) {
			throw new IOException("Login refused: user name and password are required");
		}
	}

	public PodUpload uploadImage(String title, String description, String title2, File image,
			File[] voEvents, HttpTransferEventListener listener) throws IOException {
		return start(title, description, title2, null, image, voEvents, listener);
	}

	public PodUpload uploadMovie(String title, String description, String title2, File movie,
			File image, File[] voEvents, HttpTransferEventListener listener) throws IOException {
		return start(title, description, title2, movie, image, voEvents, listener);
	}

	/**
	 * Stops the copy between two chunks. The listener is not told: the caller knows.
	 */
	public void abort(PodUpload upload) {
		upload.aborted = true;
	}

	private PodUpload start(String title, String description, String title2, final File movie,
			final File image, final File[] voEvents, final HttpTransferEventListener listener)
			throws IOException {
		int n = 1;
		while (new File(knowledgeBase, "upload-" + n).exists()) {
			n++;
		}
		final PodUpload upload = new PodUpload(new File(knowledgeBase, "upload-" + n));
		if (!upload.folder.mkdirs()) {
			throw new IOException("Cannot create " + upload.folder);
		}
		PrintWriter info = new PrintWriter(new File(upload.folder, "upload.txt"));
		info.println("Title: " + title);
		info.println("Title2: " + title2);
		info.println("Description: " + description);
		info.close();

		new Thread(new Runnable() {
			public void run() {
				HttpTransferEvent event;
				try {
					if (movie != null) {
						copy(movie, upload);
					}
					copy(image, upload);
					for (int i = 0;i < voEvents.length;i++) {
						copy(voEvents[i], upload);
					}
					event = new HttpTransferEvent(HttpTransferEvent.COMPLETE, "Uploaded to "
						+ upload.folder);
				} catch (IOException e) {
					if (upload.aborted) {
						// Annotator's upload dialog shows the abort itself, and its OK button closes it.
						return;
					}
					event = new HttpTransferEvent(HttpTransferEvent.FAILED, e.getMessage());
				}
				final HttpTransferEvent done = event;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						listener.dataTransferAcknowledged(done);
					}
				});
			}
		}, "pod-upload " + upload.folder.getName()).start();
		return upload;
	}

	private static void copy(File from, PodUpload upload) throws IOException {
		byte[] chunk = new byte[64 * 1024];
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(new File(upload.folder, from.getName()));
		try {
			for (int num = in.read(chunk);num > 0;num = in.read(chunk)) {
				if (upload.aborted) {
					throw new IOException("Upload aborted by user");
				}
				out.write(chunk, 0, num);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
