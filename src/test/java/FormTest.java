/*
 * Drives the program's Select Movie chooser, its Select Objects list with one form per chosen
 * object, and its Verify Channels dialog through Gui, starting the program anew in each test.
 * Gui.click posts the click to the event thread and returns at once, so each test polls for the
 * visible result, up to 100 times at 50 ms, before asserting. The open form's fields live in
 * ObjectForm's static lists and the saved values in Annotator.objectsStore, which the tests read
 * directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;

/**
 * Select Movie, Select Objects and Verify Channels.
 */
class FormTest {

	@Test
	void selectMovieShowsFoldersAndMoviesAndFillsTheName() throws Exception {
		// Absolute, so that movie.getPath() matches the path of the file selected in the chooser.
		final File movie = Gui.file("chosen.mov", 10).getAbsoluteFile();
		Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
		Annotator a = Gui.annotator();

		Gui.click(a, "Select Movie");
		Window w = Gui.await(null, JFileChooser.class);
		final JFileChooser chooser = Gui.component(w, JFileChooser.class);
		FileFilter filter = chooser.getFileFilter();
		// Gui.target is a folder, so the filter must pass it, while pom.xml has no movie extension
		// and must be refused.
		assertTrue(filter.accept(Gui.target));
		assertTrue(filter.accept(movie));
		assertFalse(filter.accept(new File("pom.xml")));
		// The chooser fills its list on the event thread, so the file is chosen there too.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(movie);
			}
		});
		Gui.close(w, "Select");
		for (int i = 0;i < 100 && !a.movieNameTextField.getText().equals(movie.getPath());i++) {
			Thread.sleep(50);
		}
		assertEquals(movie.getPath(), a.movieNameTextField.getText());
	}

	@Test
	void selectObjectsListsTheEventTypesAndAsksEachChosenOneForItsParameters() throws Exception {
		Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
		Annotator a = Gui.annotator();
		Gui.click(a, "Select Objects");
		// One form opens per chosen row, in row order: row 0 gives the AR form and row 1 the FL
		// form.
		Window w = Gui.await("Choose an Object", JList.class);
		JList<?> list = Gui.component(w, JList.class);
		assertEquals(3, list.getModel().getSize());
		assertEquals("Flare", list.getModel().getElementAt(1));
		list.setSelectedIndices(new int[] { 0, 1 });
		Gui.close(w, "OK");

		Window form = Gui.await("AR Information", null);
		assertTrue(ObjectForm.requiredParams.contains("AR_NOAANum"));
		assertFalse(ObjectForm.requiredParams.contains("FL_GOESCls"));
		int probability = ObjectForm.optionalParams.indexOf("Event_Probability");
		assertTrue(probability >= 0);
		Gui.fillRequired();
		// A single space counts as empty, and Save names the first required field, which here is
		// Event_Observer.
		ObjectForm.reqTextFields.get(0).setText(" ");
		Gui.click(form, "Save Information");
		assertEquals("Event_Observer required.", Gui.answer("required.", null));
		Gui.fillRequired();
		// 150 is refused, while 50 is accepted and stored as 0.5, as asserted below.
		ObjectForm.optTextFields.get(probability).setText("150");
		Gui.click(form, "Save Information");
		Gui.answer("Event_Probability must be between 0 and 1 inclusive", null);
		ObjectForm.optTextFields.get(probability).setText("50");
		Gui.close(form, "Save Information");

		form = Gui.await("FL Information", null);
		Gui.fillRequired();
		// In the FL form, Event_Probability is a required field rather than an optional one.
		JTextField required = ObjectForm.reqTextFields.get(ObjectForm.requiredParams.indexOf(
			"Event_Probability"));
		// A comma decimal is refused with the same range message, and "1" is later stored as 1.0.
		required.setText("0,5");
		Gui.click(form, "Save Information");
		Gui.answer("Event_Probability must be between 0 and 1 inclusive", null);
		required.setText("1");
		Gui.close(form, "Save Information");
		// SelectedObjectNumParams gains one entry per saved form, so a size of two means both
		// forms are saved.
		for (int i = 0;i < 100 && Annotator.objectsStore.SelectedObjectNumParams.size() < 2;i++) {
			Thread.sleep(50);
		}

		assertEquals("AR,FL", a.objectsTextFieldLabel.getText());
		ObjectsParamsStorage store = Annotator.objectsStore;
		assertEquals(2, store.SelectedObjectNumParams.size());
		// indexOf finds the AR value and lastIndexOf finds the FL one, because the AR form was
		// saved first.
		assertEquals("0.5", store.ParamValueFromTextFields.get(store.ParamFromTextFields
			.indexOf("Event_Probability")));
		assertEquals("1.0", store.ParamValueFromTextFields.get(store.ParamFromTextFields
			.lastIndexOf("Event_Probability")));
		assertEquals("2007-01-15T12:45:00Z", store.ParamValueFromTextFields.get(store
			.ParamFromTextFields.lastIndexOf("Event_PeakTime")));
		assertTrue(a.objectDataOK);
	}

	@Test
	void selectingAgainReplacesTheValuesAndCancelMarksTheChoiceBad() throws Exception {
		Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
		Annotator a = Gui.annotator();
		// The second selection replaces the first, so only row 2's parameters remain; they include
		// CJ_Length.
		Gui.selectObjects(a, 0);
		Gui.selectObjects(a, 2);
		for (int i = 0;i < 100 && !Annotator.objectsStore.ParamFromTextFields.contains("CJ_Length");i++) {
			Thread.sleep(50);
		}
		assertEquals(1, Annotator.objectsStore.SelectedObjectNumParams.size());
		assertFalse(Annotator.objectsStore.ParamFromTextFields.contains("AR_NOAANum"));

		Gui.click(a, "Select Objects");
		Window w = Gui.await("Choose an Object", JList.class);
		Gui.component(w, JList.class).setSelectedIndex(1);
		Gui.close(w, "OK");
		// Cancelling the form clears objectDataOK and resets the label.
		Gui.close(Gui.await("FL Information", null), "Cancel");
		for (int i = 0;i < 100 && a.objectDataOK;i++) {
			Thread.sleep(50);
		}
		assertFalse(a.objectDataOK);
		assertEquals("Use Select Objects Button", a.objectsTextFieldLabel.getText());

		// Row 0 is chosen first so that the label shows an object again; the later wait then
		// proves that closing the form by its title bar resets the label just as Cancel does.
		Gui.selectObjects(a, 0);
		Gui.click(a, "Select Objects");
		w = Gui.await("Choose an Object", JList.class);
		Gui.component(w, JList.class).setSelectedIndex(1);
		Gui.close(w, "OK");
		Gui.closeWindow(Gui.await("FL Information", null));
		for (int i = 0;i < 100 && !a.objectsTextFieldLabel.getText().startsWith("Use");i++) {
			Thread.sleep(50);
		}
		assertEquals("Use Select Objects Button", a.objectsTextFieldLabel.getText());
	}

	@Test
	void verifyChannelsOffersTheMatchedChannelsAllHighlighted() throws Exception {
		// Both given channels are matched, and the dialog opens with all of them highlighted.
		Gui.main("-instrument", "XRT", "-channels", "Al_mesh,Ti_poly");
		Annotator a = Gui.annotator();
		Gui.click(a, "Verify Channels");
		Window w = Gui.await("Verify Channels", JList.class);
		JList<?> list = Gui.component(w, JList.class);
		assertEquals(List.of("Al_mesh", "Ti_poly"), List.of(list.getModel().getElementAt(0),
			list.getModel().getElementAt(1)));
		assertEquals(2, list.getSelectedIndices().length);
		Gui.close(w, "OK");
		for (int i = 0;i < 100 && a.obsChannelIDTextLabel.getText().equals("");i++) {
			Thread.sleep(50);
		}
		// OK fills in the mean wavelengths joined by commas and the channel IDs joined by a comma
		// and a space, in channel order.
		assertEquals("8,12", a.meanWavelTextLabel.getText());
		assertEquals("Al_mesh, Ti_poly", a.obsChannelIDTextLabel.getText());
	}
}
