/*
 * Starts the program with a movie, an image and two channels, fills the form through Gui, and
 * follows Register Event through its checks in turn, testing mode, -printall, a real run and an
 * output folder that cannot be written. The annotator file in the home directory is deleted before
 * each test, so each run begins with no remembered contact fields. Whether the file exists
 * afterwards shows whether Register Event saved them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JPasswordField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Register Event while testing, remembering the user, and Register Event for real.
 */
class RegisterTest {

	File annotatorFile = new File(System.getenv("HOME"), ".voeventguis/annotatorfile");
	File movie;
	File image;

	@BeforeEach
	void newUser() throws Exception {
		annotatorFile.delete();
		movie = Gui.file("movie.mp4", 1000);
		image = Gui.file("image.png", 100);
	}

	void start(String... more) throws Exception {
		String[] args = { "-instrument", "SOT", "-telescope", "Hinode", "-observatory", "Hinode",
			"-channels", "BFI_CaIIH,BFI_Gband", "-moviefile", movie.getPath(), "-imagefile",
			image.getPath() };
		// The extra options follow the fixed ones, so start() with no arguments uses only the
		// fixed options.
		String[] all = Arrays.copyOf(args, args.length + more.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		Gui.main(all);
	}

	/** The form filled, the channels verified and these objects chosen. */
	Annotator ready(File out, int... rows) throws Exception {
		Annotator a = Gui.annotator();
		Gui.fillForm(a, out);
		Gui.verifyChannels(a);
		Gui.selectObjects(a, rows);
		return a;
	}

	/**
	 * The file is written after the click returns, so this polls up to 200 times at 50 ms.
	 */
	void awaitAnnotatorFile() throws Exception {
		for (int i = 0;i < 200 && !annotatorFile.isFile();i++) {
			Thread.sleep(50);
		}
		assertTrue(annotatorFile.isFile());
	}

	@Test
	void checksStopRegisterEventInTurn() throws Exception {
		start();
		Annotator a = Gui.annotator();
		File out = Gui.folder("checks");

		// Each click stops at the first failing check, in this order: publisher ID, description,
		// title, verified channels, observatory, movie file, chosen object. Fixing one check
		// reveals the next, and the publisher ID prompt puts its answer into the field.
		Gui.click(a, "RegisterEvent");
		Gui.answer("Please enter Publisher ID.", "ivo://test");
		assertEquals("ivo://test", a.publisherIDTextField.getText());
		Gui.fillForm(a, out);
		a.descriptionTextArea.setText("");
		Gui.click(a, "RegisterEvent");
		Gui.answer("Please enter a description", null);
		a.descriptionTextArea.setText("Seen");
		a.obsTitleTextField.setText("");
		Gui.click(a, "RegisterEvent");
		Gui.answer("Please enter an observation title", null);
		a.obsTitleTextField.setText("Title");
		Gui.click(a, "RegisterEvent");
		Gui.answer("Please verify Channels.", null);
		Gui.verifyChannels(a);
		a.observatoryTextField.setText("");
		Gui.click(a, "RegisterEvent");
		Gui.answer("Please enter and Observatory.", null);
		a.observatoryTextField.setText("Hinode");
		a.movieNameTextField.setText(new File(Gui.target, "missing.mp4").getPath());
		Gui.click(a, "RegisterEvent");
		Gui.answer("Movie file does not exist", null);
		a.movieNameTextField.setText(movie.getPath());
		Gui.click(a, "RegisterEvent");
		Gui.answer("Gotta select an object!", null);

		// No click got past the checks, so nothing was written.
		assertFalse(annotatorFile.exists());
		assertEquals(0, out.list().length);
	}

	@Test
	void testingPrintsWhatItWouldDoAndTheNextStartRemembersTheUser() throws Exception {
		start();
		File out = Gui.folder("testing");
		Annotator a = ready(out, 0);
		a.testingCheckBox.setSelected(true);
		// Only output printed after this offset is searched, so lines from earlier tests don't
		// count.
		int from = Gui.printed.size();
		Gui.click(a, "RegisterEvent");
		awaitAnnotatorFile();

		String said = Gui.printed.toString().substring(from);
		// Each file name joins the object code, the channel, and the name field with its space
		// removed.
		assertTrue(said.contains("Creating (not really):  " + out + "/ARBFI_Gband_AnnTester_"), said);
		assertTrue(said.contains("Creating (not really):  " + out + "/VOEvent_ARBFI_Gband_"), said);
		assertTrue(said.contains("Uploading to SOT KB:"), said);
		// Testing mode writes no file to the output folder, yet the annotator file is still
		// written.
		assertEquals(0, out.list().length);

		// The next start reads the annotator file back, and the directory comes back with a
		// trailing slash.
		start();
		Annotator next = Gui.annotator();
		assertEquals("ivo://helio-informatics.org/test", next.publisherIDTextField.getText());
		assertEquals("Ann Tester", next.nameTextField.getText());
		assertEquals("Test Institute", next.institutionTextField.getText());
		assertEquals("http://example.org/ann", next.uriTextField.getText());
		assertEquals("1 Test Road", next.addressLineTextField.getText());
		assertEquals("555-0100", next.telephoneTextField.getText());
		assertEquals("ann@example.org", next.emailTextField.getText());
		assertEquals(out + "/", next.directoryTextField.getText());
		assertEquals(5, next.obsidComboBox.getItemCount());
	}

	@Test
	void printAllWritesTheFilesWhileTesting() throws Exception {
		start("-printall");
		File out = Gui.folder("printall");
		Annotator a = ready(out, 0);
		a.testingCheckBox.setSelected(true);
		Gui.click(a, "RegisterEvent");
		// One object with two channels and two files per channel gives four "created" messages and
		// four files.
		for (int i = 0;i < 4;i++) {
			Gui.answer("created", null);
		}
		awaitAnnotatorFile();
		assertEquals(4, out.list().length);
	}

	@Test
	void registerWritesOneVOEventPerChannelAndObjectAndTheSOTFiles() throws Exception {
		// The box corners and the observables show up in the output below: C1 is -10, C2 is 40,
		// and the obsId is the observables in upper case.
		start("-bboxllx", "-10", "-bboxlly", "-20", "-bboxurx", "30", "-bboxury", "40",
			"-observables", "fgdg");
		File out = Gui.folder("register");
		Annotator a = ready(out, 0, 1);
		a.nameTextField.setText("Ann B. Tester");
		Gui.click(a, "RegisterEvent");
		Window password = Gui.answerCreatedUntil(null, JPasswordField.class);
		// Cancelling the login still leaves every file written and the annotator file unwritten.
		Gui.close(password, "Cancel");
		Gui.answer("Invalid password entry.", null);

		// Two objects, two channels and two files for each give 8.
		assertEquals(8, Gui.answered.size());
		String[] written = out.list();
		// After sorting, the names order AR before FL before VOEvent_, and CaIIH before Gband, so
		// index 3 is the FL Gband file and index 7 is its VOEvent_ counterpart.
		Arrays.sort(written);
		assertEquals(8, written.length);
		assertTrue(written[0].startsWith("ARBFI_CaIIH_AnnB.Tester_"), written[0]);
		assertTrue(written[3].startsWith("FLBFI_Gband_AnnB.Tester_"), written[3]);
		assertTrue(written[7].startsWith("VOEvent_FLBFI_Gband_AnnB.Tester_"), written[7]);
		DocumentBuilderFactory xml = DocumentBuilderFactory.newInstance();
		xml.setNamespaceAware(true);
		// Namespace-aware parsing also rejects an undeclared prefix such as lmsal.
		for (String name : written) {
			xml.newDocumentBuilder().parse(new File(out, name));
		}
		String helio = Files.readString(new File(out, written[3]).toPath());
		assertTrue(helio.contains("ivorn=\"ivo://helio-informatics.org/" + written[3].replace(".xml",
			"\"")), helio);
		assertTrue(helio.contains("<lmsal:obsId>FGDG</lmsal:obsId>"), helio);
		assertTrue(helio.contains("<C1>-10</C1>") && helio.contains("<C2>40</C2>"), helio);
		assertTrue(helio.contains("<Event_Description>Event_Description value</Event_Description>"));
		assertTrue(helio.contains("<Group name=\"Flare_required\">\n\t\t\t<Param name=\"FL_GOESCls\""));
		assertTrue(helio.contains("<lmsal:OBS_MeanWavel>4305</lmsal:OBS_MeanWavel>"), helio);
		// fillRequired typed 5 into the FL form's required Event_Probability field, which is
		// written out as 0.05.
		assertTrue(helio.contains("<Inference probability=\"0.05\"/>"), helio);
		String sot = Files.readString(new File(out, written[7]).toPath());
		assertTrue(sot.contains("<lmsal:OBSTITLE>Test observation</lmsal:OBSTITLE>"), sot);
		assertTrue(sot.contains("ivorn=\"ivo://sot.lmsal.com/" + written[7].replace(".xml", "\"")),
			sot);
		assertFalse(annotatorFile.exists());
	}

	@Test
	void aFolderThatCantBeWrittenIsReported() throws Exception {
		start();
		// The output folder would sit inside a plain file, so it cannot be created.
		Annotator a = ready(new File(Gui.file("blocked", 0), "out"), 0);
		Gui.click(a, "RegisterEvent");
		for (int i = 0;i < 2;i++) {
			Gui.answer("Error creating VOEvent file", null);
			Gui.answer("Error creating SOT VOEvent file", null);
		}
		// The two Helio files, then the first SOT file, which ends Register Event.
		for (int i = 0;i < 3;i++) {
			Gui.answer("does not exist.", null);
		}
	}
}
