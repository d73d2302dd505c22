/*
 * Starts the annotator with command-line options and checks the form fields it fills, the usage
 * exit on bad options, and how the channel and spec tables are fetched, cached and reused when a
 * download fails.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Starting with options, and loading the tables.
 */
class StartTest {

	@Test
	void optionsFillTheForm() throws Exception {
		Gui.main("-xcen", "100", "-ycen", "-200", "-xfov", "120", "-yfov", "80", "-starttime",
			"2007-01-15T12:30:00", "-stoptime", "2007-01-16T13:05:09", "-telescope", "Hinode,SDO",
			"-instrument", "SOT", "-observatory", "Hinode", "-cites", "ivo://cite/1", "-moviefile",
			"/data/m.mp4", "-observables", "sp,fg", "-channels", "BFI_CaIIH");
		Annotator a = Gui.annotator();

		assertEquals("100", a.xcenTextField.getText());
		assertEquals("-200", a.ycenTextField.getText());
		assertEquals("120", a.fovXTextField.getText());
		assertEquals("80", a.fovYTextField.getText());
		// The start time 2007-01-15T12:30:00 is split across four fields, giving day 2007/01/15,
		// hour 12, minute 30 and second 00.
		assertEquals("2007/01/15 12 30 00", a.startTimeDayTextField.getText() + " "
			+ a.startTimeHourTextField.getText() + " " + a.startTimeMinTextField.getText() + " "
			+ a.startTimeSecTextField.getText());
		assertEquals("2007/01/16 13 05 09", a.endTimeDayTextField.getText() + " "
			+ a.endTimeHourTextField.getText() + " " + a.endTimeMinTextField.getText() + " "
			+ a.endTimeSecTextField.getText());
		// Only the first of the comma-separated telescopes, Hinode of Hinode,SDO, reaches the
		// label.
		assertEquals("Hinode", a.telescopeTextLabel.getText());
		assertEquals("SOT", a.instrumentTextLabel.getText());
		assertEquals("Hinode", a.observatoryTextField.getText());
		assertEquals("ivo://cite/1", a.citationsTextLabel.getText());
		assertEquals("/data/m.mp4", a.movieNameTextField.getText());
		// The first observable, sp, is selected upper-cased as SP.
		assertEquals("SP", a.obsidComboBox.getSelectedItem());
	}

	@Test
	void observatoryNoneIsCleared() throws Exception {
		Gui.main("-observatory", "NONE", "-instrument", "SOT", "-channels", "BFI_CaIIH");
		assertEquals("", Gui.annotator().observatoryTextField.getText());
	}

	@Test
	void helpOrAnOptionWithoutItsValuePrintsTheUsageAndExits() throws Exception {
		// The usage path exits the whole JVM, so each case runs in a child java process on the
		// same class path.
		String java = System.getProperty("java.home") + "/bin/java";
		// The second start ends with -instrument and no value after it.
		String[][] starts = { { "-help" }, { "-xcen", "1", "-instrument" } };
		for (String[] args : starts) {
			ProcessBuilder start = new ProcessBuilder(java, "-cp",
				System.getProperty("java.class.path"), "Annotator");
			start.command().addAll(List.of(args));
			Process p = start.redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			// The exit status must be 255, and the captured output is passed as the message so
			// that a failure shows it.
			assertEquals(255, p.waitFor(), out);
			assertTrue(out.contains("USAGE") && out.contains("-stoptime <stoptime>"), out);
		}
	}

	@Test
	void tablesAreFetchedAndCachedAndUnmatchedChannelsAreDropped() throws Exception {
		Gui.main("-instrument", "SOT", "-channels", "foo,BFI_Gband,bar");
		// Each channel that matches no table row, foo and then bar, is answered before the form is
		// reached; only BFI_Gband survives, with mean wavelength 4305.
		assertTrue(Gui.answer("foo", null).contains("does not match"));
		Gui.answer("bar", null);
		Gui.annotator();

		assertEquals(List.of("BFI_Gband"), Annotator.objectsStore.channelIDs);
		assertEquals(List.of("4305"), Annotator.objectsStore.meanWavel);
		assertEquals(List.of("Active Region", "Flare", "Coronal Jet"),
			Annotator.objectsStore.SelectListObjectDescriptions);
		File cache = new File(System.getenv("HOME"), ".voeventguis");
		String[] tables = { "VOEvent_Spec.txt", "ChannelID_MeanWavel_Translation.txt" };
		for (String table : tables) {
			// Both sides are trimmed, so a difference only in trailing whitespace does not fail
			// the comparison.
			assertEquals(Files.readString(new File("data", table).toPath()).trim(),
				Files.readString(new File(cache, table).toPath()).trim());
		}
	}

	@Test
	void theTablesArriveWholeAndAFailedDownloadKeepsTheCachedCopy() throws Exception {
		File tables = Gui.folder("tables");
		File spec = new File(tables, "VOEvent_Spec.txt");
		// 4068 dashes, a newline and the 26 characters before the unit make 4095 bytes, so the two
		// UTF-8 bytes of Å sit at offsets 4095 and 4096.
		File channels = new File(tables, "ChannelID_MeanWavel_Translation.txt");
		Files.copy(new File("data", "VOEvent_Spec.txt").toPath(), spec.toPath());
		// A line that the reader skips puts the two bytes of the unit's Å on either side of the
		// first 4096-byte chunk.
		Files.writeString(channels.toPath(), "-".repeat(4068) + "\nHinode,SOT,BFI_CaIIH,3968,Å\n");
		try {
			Gui.serve(tables);
			Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
			assertEquals(List.of("Å"), Annotator.objectsStore.meanWavelUnit);
			Gui.annotator();

			// With the served channel table gone, the unit Å must still come from the cached copy.
			channels.delete();
			Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
			assertEquals(List.of("Å"), Annotator.objectsStore.meanWavelUnit);
			Gui.annotator();

			// Likewise, deleting the served spec table must leave the cached object list in use.
			spec.delete();
			Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
			assertEquals(List.of("Active Region", "Flare", "Coronal Jet"),
				Annotator.objectsStore.SelectListObjectDescriptions);
		} finally {
			// Cleared in finally so that the served folder's url does not carry over into later
			// tests.
			System.clearProperty("hpkb.data.url");
		}
	}
}
