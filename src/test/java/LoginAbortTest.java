/*
 * Starts the program with the upload folder redirected to kb, fills the form and one object, and
 * then runs Register Event either to a refused login or to an upload that is aborted partway
 * through the copy.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A refused login, and aborting an upload, for an instrument that only the Helio KB
 * takes.
 */
class LoginAbortTest {

	/**
	 * JUnit makes a fresh instance for each test, so Gui.folder empties kb before each test.
	 */
	File kb = Gui.folder("kb-abort");

	Annotator start(File movie) throws Exception {
		System.setProperty("pod.kb.dir", kb.getPath());
		Gui.main("-instrument", "AIA", "-observatory", "SDO", "-channels", "AIA171", "-moviefile",
			movie.getPath(), "-imagefile", Gui.file("aia.png", 100).getPath());
		Annotator a = Gui.annotator();
		Gui.fillForm(a, Gui.folder("abort"));
		Gui.verifyChannels(a);
		Gui.selectObjects(a, 1);
		return a;
	}

	@Test
	void aRefusedLoginAsksAgainOnTheNextClick() throws Exception {
		Annotator a = start(Gui.file("aia.mp4", 100));
		// An empty user name is refused. Closing the password window and pressing Cancel each give
		// another message, and nothing reaches kb.
		Gui.logIn(a, "");
		Gui.answer("User name or password not valid for Helio KB", null);
		Gui.click(a, "RegisterEvent");
		Gui.closeWindow(Gui.answerCreatedUntil(null, JPasswordField.class));
		Gui.answer("Invalid password entry.", null);
		Gui.click(a, "RegisterEvent");
		Gui.close(Gui.answerCreatedUntil(null, JPasswordField.class), "Cancel");
		Gui.answer("Invalid password entry.", null);
		assertFalse(new File(kb, "www.lmsal.com").exists());
	}

	@Test
	void abortStopsTheCopy() throws Exception {
		File movie = new File(Gui.target, "long.mp4");
		RandomAccessFile sparse = new RandomAccessFile(movie, "rw");
		// 3L << 30 is 3,221,225,472 bytes. setLength makes the file that long without writing it,
		// so the copy is still running when Abort is clicked.
		sparse.setLength(3L << 30);
		sparse.close();
		Annotator a = start(movie);
		Gui.logIn(a, "ann");
		Window upload = Gui.await("Upload to HelioKnowledgeBase", null);
		Gui.click(upload, "Abort");
		// The button's text changes from "Abort" once the abort is handled.
		for (int i = 0;i < 100 && Gui.component(upload, JButton.class).getText().equals("Abort");i++) {
			Thread.sleep(50);
		}
		assertEquals("Upload Test observation aborted by user.", Gui.component(upload, JLabel.class)
			.getText());
		File copy = new File(kb, "www.lmsal.com/hpkb/upload-1/long.mp4");
		// The copy's length stays the same over 300 ms and is shorter than the movie, so copying
		// has stopped.
		Thread.sleep(200);
		long copied = copy.length();
		Thread.sleep(300);
		assertEquals(copied, copy.length());
		assertTrue(copied < movie.length());
		assertFalse(new File(kb, "sot.lmsal.com").exists());
		Gui.close(upload, "OK");
		assertFalse(upload.isShowing());
		copy.delete();
		movie.delete();
	}
}
