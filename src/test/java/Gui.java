import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program as its users do (the data server stand-in first, then Annotator.main), and
 * finds and answers its windows the way a user would.
 */
class Gui {

	/** Everything the program printed in this JVM. */
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/** The messages that answerCreatedUntil answered. */
	static final Vector<String> answered = new Vector<String>();
	static final File target = new File("target");

	static {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public synchronized void write(int b) {
				console.write(b);
				printed.write(b);
			}
		}, true));
	}

	/**
	 * Closes the windows of an earlier start, then runs main with these options against the data
	 * server stand-in: the one serving data/ unless a test chose another folder.
	 */
	static void main(String... args) throws Exception {
		if (System.getProperty("hpkb.data.url") == null) {
			serve(new File("data"));
		}
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		Annotator.main(args);
	}

	/** Starts a data server stand-in for the folder and points the next starts at it. */
	static void serve(File folder) throws Exception {
		int port = HpkbDataServer.start(0, folder).getAddress().getPort();
		System.setProperty("hpkb.data.url", "http://127.0.0.1:" + port);
	}

	/** The form of the running program, once its window shows. */
	static Annotator annotator() throws Exception {
		return (Annotator) ((JFrame) await("The Annotator", null)).getContentPane();
	}

	/** A file of the given size under target/, made anew. */
	static File file(String name, int size) throws Exception {
		File f = new File(target, name);
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	/** A new empty folder under target/. */
	static File folder(String name) {
		File f = new File(target, name);
		delete(f);
		f.mkdirs();
		return f;
	}

	private static void delete(File f) {
		File[] inside = f.listFiles();
		for (int i = 0;inside != null && i < inside.length;i++) {
			delete(inside[i]);
		}
		f.delete();
	}

	/** Fills the contact fields, the title and the description, and sets the output directory. */
	static void fillForm(Annotator a, File outputDirectory) {
		a.publisherIDTextField.setText("ivo://helio-informatics.org/test");
		a.nameTextField.setText("Ann Tester");
		a.institutionTextField.setText("Test Institute");
		a.uriTextField.setText("http://example.org/ann");
		a.addressLineTextField.setText("1 Test Road");
		a.telephoneTextField.setText("555-0100");
		a.emailTextField.setText("ann@example.org");
		a.obsTitleTextField.setText("Test observation");
		a.descriptionTextArea.setText("A test description");
		a.directoryTextField.setText(outputDirectory.getPath());
	}

	/** Chooses these rows in Select Objects and saves each form with its required fields filled. */
	static void selectObjects(Annotator a, int... rows) throws Exception {
		click(a, "Select Objects");
		Window list = await("Choose an Object", JList.class);
		final JList<?> choices = component(list, JList.class);
		final int[] chosen = rows;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				choices.setSelectedIndices(chosen);
			}
		});
		close(list, "OK");
		for (int row : rows) {
			Window form = await(Annotator.objectsStore.ObjectsList.get(row
				+ Annotator.objectsStore.objectListStart) + " Information", null);
			fillRequired();
			close(form, "Save Information");
		}
	}

	/** Fills every required field of the open ObjectForm with a value of its type. */
	static void fillRequired() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0;i < ObjectForm.requiredParams.size();i++) {
					String name = ObjectForm.requiredParams.get(i);
					ObjectForm.reqTextFields.get(i).setText(name.equals("Event_PeakTime")
						? "2007-01-15T12:45:00Z" : ObjectForm.requiredParamsType.get(i).equals(
							"string") ? name + " value" : "5");
				}
			}
		});
	}

	/** Clicks RegisterEvent, answers the reports of the files, and logs in as user. */
	static void logIn(Annotator a, String user) throws Exception {
		click(a, "RegisterEvent");
		Window password = answerCreatedUntil(null, JPasswordField.class);
		component(password, JTextField.class).setText(user);
		component(password, JPasswordField.class).setText("secret");
		close(password, "OK");
	}

	/** Verifies the channels as the dialog offers them: all highlighted. */
	static void verifyChannels(Annotator a) throws Exception {
		click(a, "Verify Channels");
		close(await("Verify Channels", JList.class), "OK");
	}

	/** The showing window with this title (any title for null) that holds a component of type. */
	static Window find(String title, Class<?> holding) {
		for (Window w : Window.getWindows()) {
			String t = w instanceof Dialog ? ((Dialog) w).getTitle()
				: w instanceof Frame ? ((Frame) w).getTitle() : null;
			if (w.isShowing() && (title == null || title.equals(t))
				&& (holding == null || component(w, holding) != null)) {
				return w;
			}
		}
		return null;
	}

	static Window await(String title, Class<?> holding) throws Exception {
		for (int i = 0;i < 400;i++) {
			Window w = find(title, holding);
			if (w != null) {
				return w;
			}
			Thread.sleep(50);
		}
		fail("No window " + title + " holding " + holding);
		return null;
	}

	/** The first component of the type in c, or null. */
	static <T> T component(Container c, Class<T> type) {
		return component(c, type, null);
	}

	/** Clicks the showing button with this text in c, as the user does: on the event thread, later. */
	static void click(Container c, String text) {
		final AbstractButton button = component(c, AbstractButton.class, text);
		if (button == null) {
			fail("No button " + text);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** The first component of the type in c, or with text not null, the showing button with it. */
	@SuppressWarnings("unchecked")
	private static <T> T component(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || child.isShowing()
				&& text.equals(((AbstractButton) child).getText()))) {
				return (T) child;
			}
			if (child instanceof Container) {
				T inner = component((Container) child, type, text);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/** The showing message, input or confirm pane whose message holds text, or null. */
	static JOptionPane pane(String text) {
		for (Window w : Window.getWindows()) {
			JOptionPane p = w.isShowing() ? component(w, JOptionPane.class) : null;
			if (p != null && String.valueOf(p.getMessage()).contains(text)) {
				return p;
			}
		}
		return null;
	}

	static JOptionPane awaitPane(String text) throws Exception {
		for (int i = 0;i < 400 && pane(text) == null;i++) {
			Thread.sleep(50);
		}
		JOptionPane p = pane(text);
		if (p == null) {
			fail("No message with " + text);
		}
		return p;
	}

	/** Waits for the pane whose message holds text, types input if not null, and clicks OK. */
	static String answer(String text, String input) throws Exception {
		JOptionPane p = awaitPane(text);
		if (input != null) {
			component(p, JTextField.class).setText(input);
		}
		close(p, "OK");
		return String.valueOf(p.getMessage());
	}

	/** Clicks the button and waits until the window of c is gone. */
	static void close(Container c, String button) throws Exception {
		Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
		click(c, button);
		awaitGone(w);
	}

	/** Closes the window as the close button of its title bar does, and waits until it is gone. */
	static void closeWindow(final Window w) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			}
		});
		awaitGone(w);
	}

	private static void awaitGone(Window w) throws Exception {
		for (int i = 0;i < 400 && w.isShowing();i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * Answers every "... created" message, as Register Event reports each file, until the window
	 * with this title holding a component of type shows.
	 */
	static Window answerCreatedUntil(String title, Class<?> holding) throws Exception {
		for (int i = 0;i < 800;i++) {
			JOptionPane p = pane("created");
			if (p != null) {
				answered.add(String.valueOf(p.getMessage()));
				close(p, "OK");
			}
			Window w = find(title, holding);
			if (w != null) {
				return w;
			}
			Thread.sleep(25);
		}
		fail("No window " + title + " holding " + holding);
		return null;
	}
}
