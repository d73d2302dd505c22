/*
 * Collects metadata about a solar observation in a Swing form, writes VOEvent files for each
 * chosen channel and object, and uploads them with a movie or image to the Helio knowledge base,
 * and also to the SOT knowledge base for the SOT, XRT and TRACE instruments. main parses
 * command-line options into the static ObjectsParamsStorage before the GUI is scheduled, because
 * the constructor and createMainPanel read that store to fill their fields. The buttons fill the
 * store in stages. Select Objects and Verify Channels record comma-separated index trails in
 * selectedObjects and selectedChannels. Register Event checks the inputs, copies the fields into
 * the store, writes the files through PrintVOEventTrace, then logs in and starts the uploads. Each
 * upload's uploader, dialog, label and abort button is kept at the same index in parallel Vectors
 * addressed by static counters, and a transfer listener exits the program once every upload it
 * started has reported success.
 */
import com.lmsal.pod.client.HttpTransferEvent;
import com.lmsal.pod.client.HttpTransferEventListener;
import com.lmsal.pod.client.PodUpload;
import com.lmsal.pod.client.PodUploader;
import com.lmsal.pod.client.PodUploaderImplementation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

/**
 * The panel holds every input widget and reads and writes the shared objectsStore. Its two inner
 * listener classes and the anonymous button handlers all share its fields, so they must run on the
 * event-dispatching thread that created them.
 */
public class Annotator extends JPanel {
        /**
         * Filled from the comma-separated objectsStore.obsidStore. Register Event reads its
         * selected entry into the store's obs id.
         */
        JComboBox obsidComboBox = null;

	/**
	 * Built by main from the command-line options before any Annotator exists; every handler reads
	 * and writes this one instance.
	 */
	static ObjectsParamsStorage objectsStore;
	/**
	 * Pair from SelectList: [0] holds the comma-separated names shown to the user and [1] the
	 * matching comma-separated list indexes. "-1" in [1] means no object is chosen, which Register
	 * Event tests by parsing the first index and checking for a value below zero.
	 */
	String selectedObjects[] = { "", "-1" };
	/**
	 * Same pair layout as selectedObjects; the indexes in [1] point into objectsStore.channelIDs,
	 * meanWavel and meanWavelUnit.
	 */
	String selectedChannels[] = { "", "-1" };

	// declarations for this class
	JFrame frame;
	JTextField publisherIDTextField;
	JTextField nameTextField;
	JTextField institutionTextField;
	JTextField uriTextField;
	JTextField addressLineTextField;
	JTextField telephoneTextField;
	JTextField emailTextField;
	JTextField obsTitleTextField;
	JTextField movieNameTextField;
	JTextField fovXTextField;
	JTextField fovYTextField;
	JLabel meanWavelTextLabel;
	JLabel obsChannelIDTextLabel;
	JTextField xcenTextField;
	JTextField ycenTextField;
	JLabel objectsTextFieldLabel;
	JTextArea descriptionTextArea;
	JTextField directoryTextField;

	JLabel telescopeTextLabel;
	JLabel instrumentTextLabel;
	JTextField observatoryTextField;
	JLabel citationsTextLabel;

	JFormattedTextField startTimeDayTextField;
	JFormattedTextField startTimeHourTextField;
	JFormattedTextField startTimeMinTextField;
	JFormattedTextField startTimeSecTextField;

	JFormattedTextField endTimeDayTextField;
	JFormattedTextField endTimeHourTextField;
	JFormattedTextField endTimeMinTextField;
	JFormattedTextField endTimeSecTextField;

	JLabel obsidTextLabel = null;
	JCheckBox testingCheckBox;
	/**
	 * Reset from the checkbox on each Register Event press. When true, no upload is made and files
	 * are written only if objectsStore.printAll is set.
	 */
	boolean testing = false;
	boolean printAll = false;

	JButton selectObjectsButton = null;
	JButton selectChannelsButton = null;
	JButton selectMovieButton = null;
	JButton registerEventButton = null;
	JButton exitButton = null;

	JFileChooser fc;
	/**
	 * Set when a file is approved in the chooser; its path is also copied into movieNameTextField,
	 * and that text is what Register Event reads.
	 */
	File theMovie = null;

	String helioKBUrl = "https://www.lmsal.com/hpkb";
	/**
	 * The six Helio vectors are parallel: each upload that gets past login adds one entry to each
	 * at index helioUpLoadCounter, and an abort button finds its entries again through that index.
	 */
	Vector<PodUploader> uploader = new Vector<PodUploader>();
	Vector<JDialog> uploadHelioDialog = new Vector<JDialog>();
	Vector<JLabel> uploadHelioAbortLabel = new Vector<JLabel>();
	Vector<JButton> abortButtonHelio = new Vector<JButton>();
	Vector<PodUpload> upload = new Vector<PodUpload>();
	Vector<String> helioUpLoadTitle = new Vector<String>();
	/**
	 * Starts at -1 and is incremented before each use, so the first upload takes index 0. A failed
	 * login or upload call decrements it so the next attempt reuses the same index.
	 */
	static int helioUpLoadCounter = -1;
	/**
	 * True while no Helio upload is pending. It is set false when an upload starts and back to
	 * true only by a COMPLETE event, so after a failed transfer it stays false.
	 */
	boolean uploadHelioDone = true;

	String sotKBUrl = "https://sot.lmsal.com";
	/**
	 * Parallel to one another in the same way as the Helio vectors, indexed by sotUpLoadCounter.
	 */
	Vector<PodUploader> uploaderSOT = new Vector<PodUploader>();
	Vector<JDialog> uploadsotDialog = new Vector<JDialog>();
	Vector<JLabel> uploadsotAbortLabel = new Vector<JLabel>();
	Vector<JButton> abortButtonSOT = new Vector<JButton>();
	Vector<PodUpload> uploadSOT = new Vector<PodUpload>();
	Vector<String> sotUpLoadTitle = new Vector<String>();
	/**
	 * Same rule as helioUpLoadCounter: -1 means none yet, incremented before use and decremented
	 * on failure.
	 */
	static int sotUpLoadCounter = -1;
	/**
	 * Starts true, so when no SOT upload is made the Helio listener's exit check passes on its
	 * own.
	 */
	boolean uploadSOTDone = true;

	/**
	 * Made false when any object form is cancelled. Register Event then refuses to run, clears the
	 * object choice and sets this back to true.
	 */
	boolean objectDataOK = true;
	/**
	 * Lets the HKB_USERNAME and HKB_PASSWORD environment variables be read only on the first press
	 * that reaches the upload step.
	 */
	boolean tryEnvPassword = true;

	/**
	 * Number of channels picked in the most recent Verify Channels. It bounds the outer loop that
	 * writes files, and stays 0 until channels are verified.
	 */
	int numOfChannels = 0;

	PrintInfoFiles printInfoFile = new PrintInfoFiles();
	PrintVOEventTrace printVOEvent = new PrintVOEventTrace();

	/**
	 * The main panel is built and added first; the channel check that follows may show one dialog
	 * per unmatched channel before the frame is displayed.
	 */
	public Annotator(JFrame frame) {
		super(new BorderLayout());

		this.frame = frame;

		JPanel panel = createMainPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(panel, BorderLayout.CENTER);

		int i = 0;
		int removed = 0;
		// Channels are checked by index against channelIDsMatch. An entry flagged 0 is reported
		// and removed from channelIDs, where it now stands removed places earlier. objectsStore
		// must already be built, which main does before the GUI starts.
		for (Iterator cidIt = objectsStore.channelIDsMatch.iterator(); cidIt
				.hasNext();) {
			if (objectsStore.channelIDsMatch.get(i).intValue() == 0) {
				JOptionPane.showMessageDialog(null, "Channel ID from Panorama:  \n"
					+ objectsStore.channelIDs.get(i - removed) + "\ndoes not match with definitions in \n"
					+ "ChannelID_MeanWavel_Translation.txt." + "\nIgnoring this channel ID.\n"
					+ "Press OK to continue.");

				// Example with match flags [1,0,0,1]: at i=1 removed is 0 and channelIDs[1] is
				// deleted; at i=2 removed is 1, so index 1 is deleted again, and that is the entry
				// that started at index 2.
				objectsStore.channelIDs.remove(i - removed);
				removed++;
			}
			cidIt.next();
			i++;
		}

	} // ends Annotator constructor

	/**
	 * Reports in a dialog box whether the upload to the Helio knowledge base worked.
	 * On success it sets uploadHelioDone to true and exits if the SOT upload
	 * is done as well.
	 */
	class UpLoadHelio implements HttpTransferEventListener {
		/**
		 * Index of this upload's entries in the Helio vectors, fixed when the listener is created.
		 */
		int windowIndicator = 0;

		public UpLoadHelio(int windowIndicator) {
			this.windowIndicator = windowIndicator;
		}

		/**
		 * Called by the uploader when the transfer ends. Either way, this upload's progress dialog
		 * is hidden and a message box is shown; only COMPLETE changes uploadHelioDone.
		 */
		public void dataTransferAcknowledged(HttpTransferEvent evt) {
			System.out.println("Received HttpTransferEvent");
			String message = evt.getMessage();
			System.out.println("Message= " + message);
			int status = evt.getStatus();
			if (status == HttpTransferEvent.COMPLETE) {
				System.out.println("Transfer complete.");

				uploadHelioDialog.get(windowIndicator).setVisible(false);
				JOptionPane.showMessageDialog(frame, "Upload to Helio KB sucessful!"
					+ "\n\nAnnotator closing...");
				uploadHelioDone = true;

				// If no SOT upload was started, uploadSOTDone still holds its initial true, so a
				// Helio success alone ends the program.
				if (uploadSOTDone)
					System.exit(0);

			}
			else {
				// On a non-complete status uploadHelioDone keeps its false, so a later SOT success
				// will not exit the program.
				System.out.println("Status= " + status);
				uploadHelioDialog.get(windowIndicator).setVisible(false);
				JOptionPane.showMessageDialog(frame, "Upload to Helio KB NOT sucessful!"
					+ "\nStatus = " + status);

			}
		} // end dataTransferAcknowledged
	} // ends UpLoadHelio class

	/**
	 * Reports in a dialog box whether the upload to the SOT knowledge base worked.
	 * On success it sets uploadSOTDone to true and exits if the Helio upload
	 * is done as well.
	 */
	class UpLoadSOT implements HttpTransferEventListener {
		/**
		 * Index of this upload's entries in the SOT vectors.
		 */
		int windowIndicator = 0;

		public UpLoadSOT(int windowIndicator) {
			this.windowIndicator = windowIndicator;
		}

		public void dataTransferAcknowledged(HttpTransferEvent evt) {
			System.out.println("Received HttpTransferEvent");
			String message = evt.getMessage();
			System.out.println("Message= " + message);
			int status = evt.getStatus();
			if (status == HttpTransferEvent.COMPLETE) {
				System.out.println("Transfer complete.");

				uploadsotDialog.get(windowIndicator).setVisible(false);
				JOptionPane.showMessageDialog(frame, "Upload to SOT KB sucessful!"
					+ "\n\nAnnotator closing...");
				uploadSOTDone = true;

				// Mirrors the Helio check: the program exits only when no Helio upload is pending
				// or the pending one has completed.
				if (uploadHelioDone)
					System.exit(0);

			}
			else {
				System.out.println("Status= " + status);
				uploadsotDialog.get(windowIndicator).setVisible(false);
				JOptionPane.showMessageDialog(frame, "Upload to SOT KB NOT sucessful!"
					+ "\nStatus = " + status);

			}
		} // end dataTransferAcknowledged
	} // ends UpLoadSOT class

	/**
	 * Builds every widget, seeds it from objectsStore, attaches the button handlers and stacks the
	 * sub-panels vertically. It runs during construction, so it assigns the fields that the
	 * handlers read later.
	 */
	private JPanel createMainPanel() {
		JLabel publisherIDLabel = new JLabel("Publisher ID:  ");
		publisherIDTextField = new JTextField(10);
		publisherIDTextField.setText(objectsStore.publisherId);

		JLabel nameLabel = new JLabel("Name:  ");
		nameTextField = new JTextField(10);
		nameTextField.setText(objectsStore.name);

		JLabel institutionLabel = new JLabel("Institution:  ");
		institutionTextField = new JTextField(10);
		institutionTextField.setText(objectsStore.institution);

		JLabel uriLabel = new JLabel("Uri:  ");
		uriTextField = new JTextField(10);
		uriTextField.setText(objectsStore.uri);

		JLabel addressLabel = new JLabel("Address:  ");
		addressLineTextField = new JTextField(10);
		addressLineTextField.setText(objectsStore.address);

		JLabel telephoneLabel = new JLabel("Telephone:  ");
		telephoneTextField = new JTextField(10);
		telephoneTextField.setText(objectsStore.telephone);

		JLabel emailLabel = new JLabel("Email:  ");
		emailTextField = new JTextField(10);
		emailTextField.setText(objectsStore.email);

		JLabel telescopeLabel = new JLabel("Telescope:");
		// Telescope, instrument and citations are shown as labels, so they keep their command-line
		// values; observatory is an editable field because Register Event requires it to be
		// non-empty.
		telescopeTextLabel = new JLabel(objectsStore.telescope);
		JLabel instrumentLabel = new JLabel("Instrument:");
		instrumentTextLabel = new JLabel(objectsStore.instrument);
		JLabel observatoryLabel = new JLabel("Observatory:");
		observatoryTextField = new JTextField(10);
		observatoryTextField.setText(objectsStore.observatory);
		JLabel citationsLabel = new JLabel("Citations:");
		citationsTextLabel = new JLabel(objectsStore.citations);

		JLabel obsTitleLabel = new JLabel("Observation Title");
		// Starts empty; Register Event will not proceed until a title is typed.
		obsTitleTextField = new JTextField(10);

		JLabel movieNameLabel = new JLabel("Name of Movie:  ");
		movieNameTextField = new JTextField(10);
		movieNameTextField.setText(objectsStore.movieName);

		JLabel xcenLabel = new JLabel("xCen:  ");
		xcenTextField = new JTextField(10);
		xcenTextField.setText(objectsStore.xCen);

		JLabel ycenLabel = new JLabel("yCen:  ");
		ycenTextField = new JTextField(10);
		ycenTextField.setText(objectsStore.yCen);

		JLabel fovXLabel = new JLabel("FOV x:  ");
		fovXTextField = new JTextField(10);
		fovXTextField.setText(objectsStore.fovX1);

		JLabel fovYLabel = new JLabel("FOV y:  ");
		fovYTextField = new JTextField(10);
		fovYTextField.setText(objectsStore.fovY1);

		JLabel meanWavelLabel = new JLabel("MeanWavel:  ");
		// Filled by Verify Channels with the names of the chosen channels.
		meanWavelTextLabel = new JLabel("");

		JLabel obsChannelIDLabel = new JLabel("OBS_ChannelID:  ");
		// Filled by Verify Channels with the chosen channel IDs. Register Event treats an empty
		// label as "channels not yet verified".
		obsChannelIDTextLabel = new JLabel("");

		JLabel objectsLabel = new JLabel("Objects:  ");
		// This placeholder text is restored whenever an object form is cancelled or the object
		// choice is reset.
		objectsTextFieldLabel = new JLabel("Use Select Objects Button");

		// Description text area
		JLabel descriptionLabel = new JLabel("Description:  ");
		descriptionTextArea = new JTextArea(3, 10);
		// Wrapping keeps lines inside the width, which the HORIZONTAL_SCROLLBAR_NEVER policy below
		// depends on.
		descriptionTextArea.setLineWrap(true);

		JScrollPane descriptionScrollPane = new JScrollPane(descriptionTextArea,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descriptionScrollPane.setPreferredSize(new Dimension(180, 150));
		descriptionScrollPane.setMinimumSize(new Dimension(10, 10));

		JLabel directoryLabel = new JLabel("Output Directory:  ");
		directoryTextField = new JTextField(10);
		directoryTextField.setText(objectsStore.directoryName);

		JLabel obsidLabel = new JLabel("OBS_ID:  ");
		obsidComboBox = new JComboBox();
		// Preselects the observable passed with -observables, as the store recorded it through
		// assignObsItem.
		addItemsToComboBox(objectsStore.obsidStore, obsidComboBox);
		obsidComboBox.setSelectedItem(objectsStore.obsItem);

		obsidTextLabel = new JLabel(objectsStore.obsid);

		// Time stuff
		MaskFormatter formatDay = null;
		MaskFormatter formatStartHr = null;
		MaskFormatter formatStartMin = null;
		MaskFormatter formatStartSec = null;
		MaskFormatter formatEndDay = null;
		MaskFormatter formatEndHr = null;
		MaskFormatter formatEndMin = null;
		MaskFormatter formatEndSec = null;

		try {
			// The date masks accept four digits, a slash, two digits, a slash and two digits.
			// Register Event later turns the slashes into hyphens when it builds the time
			// interval.
			formatDay = new MaskFormatter("####/##/##");
			formatStartHr = new MaskFormatter("##");
			formatStartMin = new MaskFormatter("##");
			formatStartSec = new MaskFormatter("##");

			formatEndDay = new MaskFormatter("####/##/##");
			formatEndHr = new MaskFormatter("##");
			formatEndMin = new MaskFormatter("##");
			formatEndSec = new MaskFormatter("##");

		}
		catch (ParseException exc) {
		}

		JLabel dateLabel = new JLabel("Date");
		JLabel hrLabel = new JLabel("Hr");
		JLabel minLabel = new JLabel("Min");
		JLabel secLabel = new JLabel("Sec");
		JLabel startTimeLabel = new JLabel("Start Time: ");
		startTimeDayTextField = new JFormattedTextField(formatDay);
		startTimeDayTextField.setText(objectsStore.startTimeDate);
		startTimeHourTextField = new JFormattedTextField(formatStartHr);
		startTimeHourTextField.setText(objectsStore.startTimeHour);
		startTimeMinTextField = new JFormattedTextField(formatStartMin);
		startTimeMinTextField.setText(objectsStore.startTimeMin);
		startTimeSecTextField = new JFormattedTextField(formatStartSec);
		startTimeSecTextField.setText(objectsStore.startTimeSec);

		JLabel endTimeLabel = new JLabel("End Time:\t\t ");
		endTimeDayTextField = new JFormattedTextField(formatEndDay);
		endTimeDayTextField.setText(objectsStore.endTimeDate);
		endTimeHourTextField = new JFormattedTextField(formatEndHr);
		endTimeHourTextField.setText(objectsStore.endTimeHour);
		endTimeMinTextField = new JFormattedTextField(formatEndMin);
		endTimeMinTextField.setText(objectsStore.endTimeMin);
		endTimeSecTextField = new JFormattedTextField(formatEndSec);
		endTimeSecTextField.setText(objectsStore.endTimeSec);

		testingCheckBox = new JCheckBox(" Testing Only");

		fc = new JFileChooser();
		// Limits what the chooser lists to what MovieFileFilter accepts.
		MovieFileFilter filter = new MovieFileFilter();
		fc.setFileFilter(filter);

		JLabel spaceLabel1 = new JLabel("");
		JLabel spaceLabel2 = new JLabel("");
		selectMovieButton = new JButton("Select Movie");

		selectMovieButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// "Select" is the approve-button text. A cancel leaves theMovie and the movie name
				// field unchanged.
				int returnVal = fc.showDialog(frame, "Select");

				if (returnVal == JFileChooser.APPROVE_OPTION) {

					theMovie = fc.getSelectedFile();
					movieNameTextField.setText(theMovie.getPath());
				}
			} // ends action performed
		});

		selectObjectsButton = new JButton("Select Objects");
		selectObjectsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The forms append their values, so the earlier choice's values are emptied first.
				objectsStore.clearAll();

				// showList returns the names/indexes pair described at selectedObjects;
				// "DoNothing" in [0] means the list was dismissed. objectListStart is the offset
				// of the first object column.
				String selected[] = SelectList.showList(frame, objectsTextFieldLabel,
					"Choose an Object", "Objects to  Choose From",
					objectsStore.SelectListObjectDescriptions, objectsStore.ObjectsList,
					objectsStore.objectListStart, "multiple", false);

				selectedObjects[0] = selected[0];
				selectedObjects[1] = selected[1];

				if (!selectedObjects[0].equals("DoNothing")) {
					objectsStore.objectsChosenFromList = selectedObjects[1];
					objectsTextFieldLabel.setText(selectedObjects[0]);
					objectsStore.assignObjects(selectedObjects[0]);

					// Both splits keep the same order, so the i-th index belongs to the i-th name.
					// For example "Flare,Loop" with "2,5" opens a "Flare Information" form for
					// index 2 and then a "Loop Information" form for index 5.
					String objectsTrail[] = selectedObjects[1].split(",");
					String selectedObjectNames[] = selectedObjects[0].split(",");

					for (int i = 0;i < objectsTrail.length;i++) {
						// One form per chosen object. Its entries go into objectsStore, and
						// "DoNothing" is returned when it is dismissed. The loop still shows the
						// remaining forms after one is dismissed.
						String output = ObjectForm.showForm(frame, objectsTextFieldLabel,
							Integer.valueOf(objectsTrail[i].trim()),
							"Please fill out items in form.", selectedObjectNames[i]
								+ " Information", objectsStore);

						if (output.equals("DoNothing")) {
							// Checked by Register Event, which then discards the whole object
							// choice.
							objectDataOK = false;
							objectsTextFieldLabel.setText("Use Select Objects Button");
						}

					}

				}
				else {
					// Makes Register Event see no object chosen; [0] stays "DoNothing".
					selectedObjects[1] = "-1";
				}

			}
		});

		selectChannelsButton = new JButton("Verify Channels");
		selectChannelsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The count and the three selected lists are reset so that a second verification
				// replaces the first instead of appending to it.
				numOfChannels = 0;
				objectsStore.channelIDsSelected.clear();
				objectsStore.meanWavelSelected.clear();
				objectsStore.meanWavelUnitSelected.clear();

				String selected[] = SelectList.showList(frame, meanWavelTextLabel,
					"Verify Channels", "Ensure desired channels are highlighted",
					objectsStore.channelIDs, objectsStore.meanWavel, 0, "multiple", true);

				selectedChannels[0] = selected[0];
				selectedChannels[1] = selected[1];

				if (!selectedChannels[0].equals("DoNothing")) {
					meanWavelTextLabel.setText(selectedChannels[0]);

					// Each index picks the same position from channelIDs, meanWavel and
					// meanWavelUnit, so the three selected lists stay aligned. For example, trail
					// "0,2" adds entries 0 and 2 of each list and leaves numOfChannels at 2.
					String channelTrail[] = selectedChannels[1].split(",");
					String channelString = "";
					for (int i = 0;i < channelTrail.length;i++) {
						objectsStore.channelIDsSelected.add(objectsStore.channelIDs
							.get(Integer.valueOf(channelTrail[i].trim())));
						objectsStore.meanWavelSelected.add(objectsStore.meanWavel.get(Integer
							.valueOf(channelTrail[i].trim())));
						objectsStore.meanWavelUnitSelected.add(objectsStore.meanWavelUnit
							.get(Integer.valueOf(channelTrail[i].trim())));

						// Because channelIDsSelected was cleared above, position i is the entry
						// that was just added.
						channelString += objectsStore.channelIDsSelected.get(i) + ", ";

						numOfChannels++;
					}

					// Cuts off the trailing ", " by ending at the last comma, so "A, B, " becomes
					// "A, B".
					obsChannelIDTextLabel.setText(channelString.substring(0, channelString
						.lastIndexOf(',')));

				} // ends if selected channel != nothing
			} // end action performed select channels
		});

		registerEventButton = new JButton("RegisterEvent");
		registerEventButton.addActionListener(new ActionListener() {

			// Kept with the handler across presses; it is replaced by the username/password pair
			// that PassWord.getPassword returns.
			String credentials[] = new String[2];

			// Runs in order: input checks that return early, file-existence checks, copying the
			// fields into the store, writing one file set per channel and object pair, checking
			// the written files, then the uploads. A failed step returns and leaves the later
			// steps undone, so the user fixes the problem and presses again.
			public void actionPerformed(ActionEvent e) {

				testing = false;

				if (testingCheckBox.isSelected()) {
					testing = true;
				}

				// checkFields prompts only for the first empty contact field, so each press fixes
				// at most one of them.
				if (!checkFields()) {
					return;
				}

				if (descriptionTextArea.getText().equals("")) {
					JOptionPane.showMessageDialog(frame, "Please enter a description");
					return;
				}

				if (obsTitleTextField.getText().equals("")) {
					JOptionPane.showMessageDialog(frame, "Please enter an observation title");
					return;
				}

				// The object choice is discarded so the user has to reselect it, and the flag is
				// reset so the next selection starts out valid.
				if (!objectDataOK) {
					JOptionPane.showMessageDialog(frame, 
						"Object Parameter form not filled out properly");
					objectsStore.clearAll();
					objectsTextFieldLabel.setText("Use Select Objects Button");
					selectedObjects[1] = "-1";
					objectDataOK = true;
					return;
				}

				if (obsChannelIDTextLabel.getText().equals("")) {
					JOptionPane.showMessageDialog(frame, "Please verify Channels.");
					return;
				}

				if (observatoryTextField.getText().equals("")) {
					JOptionPane.showMessageDialog(frame, "Please enter and Observatory.");
					return;
				}

				// check for file existence
				boolean movieOk = true;
				// The path is stored before the check. A missing movie is allowed only when the
				// store's noMovie is set, while a missing image is allowed only in testing mode.
				objectsStore.assignMovieName(movieNameTextField.getText());
				File movie = new File(objectsStore.movieName);
				if (!movie.isFile() && !objectsStore.noMovie) {
					movieOk = false;
					JOptionPane.showMessageDialog(frame, "Movie file does not exist:  "
						+ objectsStore.movieName);
					return;
				}

				// imageOk and movieOk are consulted again before the upload, so a missing image
				// passed over in testing mode can never be uploaded.
				boolean imageOk = true;
				File image = new File(objectsStore.imageName);
				if (!image.isFile()) {
					imageOk = false;
					if (!testing) {
						JOptionPane.showMessageDialog(frame, "Image file does not exist:  "
							+ objectsStore.imageName);
						return;
					}
					else {
						JOptionPane.showMessageDialog(frame, "Image file does not exist, but in testing "
							+ "mode, so continuing...");
					}

				}
				// A second image is checked only when the store reports one was given.
				if (objectsStore.haveImage2) {
					File image2 = new File(objectsStore.imageName2);
					if (!image2.isFile()) {
						imageOk = false;
						if (!testing) {
							JOptionPane.showMessageDialog(frame, "Image file does not exist:  "
								+ objectsStore.imageName2);
							return;
						}
						else {
							JOptionPane.showMessageDialog(frame, "Image file does not exist, but in testing "
								+ "mode, so continuing...");
						}
					}
				}

				if (testing) {
					System.out.println("\n" + " Testing!" + "\n");

				}

				objectsStore.assignPublisherID(publisherIDTextField.getText());
				objectsStore.assignName(nameTextField.getText());
				objectsStore.assignInstitution(institutionTextField.getText());
				objectsStore.assignUri(uriTextField.getText());
				objectsStore.assignAddress(addressLineTextField.getText());
				objectsStore.assignTelephone(telephoneTextField.getText());
				objectsStore.assignEmail(emailTextField.getText());
				objectsStore.assignObsTitle(obsTitleTextField.getText());

				objectsStore.assignXCen(xcenTextField.getText());
				objectsStore.assignYCen(ycenTextField.getText());

				objectsStore.assignFovX1(fovXTextField.getText());
				String valueString = objectsStore.fovX1;
				Float valueFl = Float.valueOf(valueString);
				// The event's C1 error is half the x field of view, so "120" gives "60.0". Text
				// that is not a number makes Float.valueOf throw NumberFormatException, which ends
				// the handler before any file is written.
				objectsStore.eventC1Error = String.valueOf(valueFl.floatValue() / 2.0f);

				objectsStore.assignFovY1(fovYTextField.getText());
				valueString = objectsStore.fovY1;
				valueFl = Float.valueOf(valueString);
				// Same halving for y: "80" gives "40.0".
				objectsStore.eventC2Error = String.valueOf(valueFl.floatValue() / 2.0f);

				// The entry at the selected index is the string that addItemsToComboBox stored,
				// already trimmed.
				objectsStore.assignObsId((String) obsidComboBox
					.getItemAt(obsidComboBox.getSelectedIndex()));
				objectsStore.assignDescription(descriptionTextArea.getText());
				objectsStore.assignObservatory(observatoryTextField.getText());

				// Both name lists are emptied, so index t below refers only to files made during
				// this press.
				objectsStore.sotFileName.clear();
				objectsStore.helioFileName.clear();

				// For start 2010/06/15 03:04:05 and end 2010/06/15 04:00:00 this gives
				// "2010-06-15T03:04:05.000,2010-06-15T04:00:00.000".
				String timeInterval = startTimeDayTextField.getText().replace("/", "-") + "T"
					+ startTimeHourTextField.getText() + ":"
					+ startTimeMinTextField.getText() + ":" + startTimeSecTextField.getText()
					+ ".000," + endTimeDayTextField.getText().replace("/", "-") + "T"
					+ endTimeHourTextField.getText() + ":" + endTimeMinTextField.getText()
					+ ":" + endTimeSecTextField.getText() + ".000";

				objectsStore.assignTimeInterval(timeInterval);

				// replace '\' in the directory name with '/'
				directoryTextField.setText(directoryTextField.getText().replace('\\', '/'));
				// With the backslashes turned into slashes and a trailing slash ensured, "C:\data"
				// becomes "C:/data/". The result is written back into the field because every path
				// below is built from its text.
				if (!directoryTextField.getText().endsWith("/")) {
					directoryTextField.setText(directoryTextField.getText() + "/");
				}

				objectsStore.assignDirectoryName(directoryTextField.getText());

				String[] objectsTrail = selectedObjects[1].split(",");

				// A first index below zero, such as the "-1" placed by a cancelled or never-made
				// object selection, stops the press before any file is written.
				if (Integer.valueOf(objectsTrail[0].trim()).intValue() < 0) {
					JOptionPane.showMessageDialog(frame, "Gotta select an object!");
					return;
				}

				// One file set is written for every channel and object pair, with the channel as
				// the outer loop. The file name lists are addressed by the object index t, and the
				// channel is passed to each writer.
				for (int u = 0;u < numOfChannels;u++) {

					for (int t = 0;t < objectsTrail.length;t++) {
						objectsStore.assignEventType(objectsStore.ObjectsListDescription
							.get(Integer.valueOf(objectsTrail[t].trim()).intValue()
								+ objectsStore.objectListStart));

						objectsStore.eventTypeInit = objectsStore.ObjectsList.get(
							Integer.valueOf(objectsTrail[t].trim()).intValue()
								+ objectsStore.objectListStart);
						// Gives each object's file a distinct suffix: "-0", "-1", and so on.
						objectsStore.multipleFiles = "-" + t;
						objectsStore.assignHelioFileName(t, directoryTextField.getText(),
							objectsStore.channelIDsSelected.get(u));

						// now deal with params file
						int startAt = 0;

						for (int i = 0;i < t;i++) {
							startAt += objectsStore.SelectedObjectNumParams.get(i).intValue();
						}

						int endAt = objectsStore.SelectedObjectNumParams.get(t).intValue()
							+ startAt;

						// below is for multiple files

						int counter = 0;
						// Each fullContents line is a comma-separated row of the parameter table.
						// counter follows the iterator so the row can be fetched by index.
						for (Iterator pmIt = objectsStore.fullContents.iterator(); pmIt
							.hasNext();) {
							String fullLine[] = objectsStore.fullContents.get(counter).split(",");

							int copies = 0;
							for (int savedIndex = startAt;savedIndex < endAt;savedIndex++) {

								// A row is used when its parameter column matches a saved form
								// parameter and this object's column, objectsTrail[t] plus
								// objectListStart, holds a positive integer. A cell in that column
								// that is not an integer makes Integer.valueOf throw.
								if (objectsStore.ParamFromTextFields.get(savedIndex).equals(
									fullLine[objectsStore.parameterIndex])
									&& Integer.valueOf(
										fullLine[Integer.valueOf(objectsTrail[t].trim())
											.intValue()
											+ objectsStore.objectListStart]).intValue() > 0) {
									// One matched parameter adds one entry to each of Param,
									// ParamValue, XMLTag, Source, Section and ReqOpt, so the same
									// index describes it in all six lists.
									objectsStore.Param.add(objectsStore.ParamFromTextFields
										.get(savedIndex));

									objectsStore.ParamValue
										.add(objectsStore.ParamValueFromTextFields.get(
											savedIndex).trim());

									objectsStore.XMLTag
										.add(fullLine[objectsStore.voTranslationIndex]);
									objectsStore.Source
										.add(fullLine[objectsStore.sourceIndex]);
									objectsStore.Section
										.add(fullLine[objectsStore.voParamTypeIndex]);
									objectsStore.ReqOpt.add(fullLine[objectsStore.requiredIndex]);

									// FiveOrNine gets this row's value from every column whose
									// ObjectsList entry equals eventTypeInit, so there is one
									// value per matching column.
									int counter2 = 0;
									for (Iterator objIt = objectsStore.ObjectsList.iterator(); objIt
										.hasNext();) {
										if (objectsStore.ObjectsList.get(counter2).equals(
											objectsStore.eventTypeInit)) {
											objectsStore.FiveOrNine.add(fullLine[counter2]);
										}

										objIt.next();
										counter2++;
									} // ends for objIt

								} // ends if the two parameter lines up with object index

							} // ends for savedindex

							pmIt.next();
							counter++; // increment counter

						} // ends for pmIt

						// Outside testing mode the Helio file is always written; the SOT file is
						// written as well for the three instruments checked below.
						if (!testing) {
							printVOEvent.writeFile(directoryTextField.getText(), objectsStore,
								objectsStore.channelIDsSelected.get(u), objectsStore
									.meanWavelSelected.get(u), objectsStore.meanWavelUnitSelected
									.get(u));
							// The writer stamps the name with its own time, which may be a second
							// later than the assigned one, so the name it wrote is kept.
							objectsStore.helioFileName.set(t, printVOEvent.fileName);
							File voEvent = new File(objectsStore.helioFileName.get(t));
							if (voEvent.isFile()) {
								JOptionPane.showMessageDialog(frame, "VOEvent file:  "
									+ objectsStore.helioFileName.get(t) + " created");
							}
							else {
								JOptionPane.showMessageDialog(frame, "Error creating VOEvent file:  "
									+ objectsStore.helioFileName.get(t));
							}

							// The instrument match ignores case, so "sot", "Xrt" and "TRACE" all
							// qualify.
							if (objectsStore.instrument.equalsIgnoreCase("SOT")
								|| objectsStore.instrument.equalsIgnoreCase("XRT")
								|| objectsStore.instrument.equalsIgnoreCase("TRACE")) {

								objectsStore.assignSOTFileName(t, directoryTextField.getText(),
									objectsStore.channelIDsSelected.get(u));
								printVOEvent.writeSOTFile(t, directoryTextField.getText(),
									objectsStore, objectsStore.channelIDsSelected.get(u));
								// As with the Helio file, the path the writer actually used is
								// kept.
								objectsStore.sotFileName.set(t, printVOEvent.fileToWrite.getPath());
								voEvent = new File(objectsStore.sotFileName.get(t));
								if (voEvent.isFile()) {
									JOptionPane.showMessageDialog(frame, "SOT VOEvent file:  "
										+ objectsStore.sotFileName.get(t) + " created");
								}
								else {
									JOptionPane.showMessageDialog(frame,
										"Error creating SOT VOEvent file:  "
											+ objectsStore.sotFileName.get(t));
								}
							}

						} // ends if !testing
						else {
							// In testing mode the names are only printed unless
							// objectsStore.printAll is set. With printAll the files are written
							// and checked just as outside testing mode, but nothing is uploaded.
							System.out.println("Creating (not really):  "
								+ objectsStore.helioFileName.get(t));
							if (objectsStore.printAll) {
								printVOEvent.writeFile(directoryTextField.getText(), objectsStore,
									objectsStore.channelIDsSelected.get(u), objectsStore
										.meanWavelSelected.get(u), objectsStore.meanWavelUnitSelected
										.get(u));
								objectsStore.helioFileName.set(t, printVOEvent.fileName);
								File voEvent = new File(objectsStore.helioFileName.get(t));
								if (voEvent.isFile()) {
									JOptionPane.showMessageDialog(frame, "Helio VOEvent file:  "
										+ objectsStore.helioFileName.get(t) + " created");
								}
								else {
									JOptionPane.showMessageDialog(frame, "Error creating Helio VOEvent file:  "
										+ objectsStore.helioFileName.get(t));
								}

							}
							if (objectsStore.instrument.equalsIgnoreCase("SOT")
								|| objectsStore.instrument.equalsIgnoreCase("XRT")
								|| objectsStore.instrument.equalsIgnoreCase("TRACE")) {
								// The SOT name is assigned even when nothing is written, so the
								// line printed below shows it.
								objectsStore.assignSOTFileName(t, directoryTextField.getText(),
									objectsStore.channelIDsSelected.get(u));
								System.out.println("Creating (not really):  "
									+ objectsStore.sotFileName.get(t));
								if (objectsStore.printAll) {
									printVOEvent.writeSOTFile(t, directoryTextField.getText(),
										objectsStore, objectsStore.channelIDsSelected.get(u));
									objectsStore.sotFileName.set(t, printVOEvent.fileToWrite.getPath());
									File voEvent = new File(objectsStore.sotFileName.get(t));
									if (voEvent.isFile()) {
										JOptionPane.showMessageDialog(frame, "SOT VOEvent file:  "
											+ objectsStore.sotFileName.get(t) + " created");
									}
									else {
										JOptionPane.showMessageDialog(frame, "Error creating SOT VOEvent file:  "
											+ objectsStore.sotFileName.get(t));
									}
								}

							}

						}

						// Called after each pair's files are handled, before the next pair adds
						// its parameters.
						objectsStore.clearToWrite();

					} // ends for t < objectsTrail.length
				} // ends for u = 0

				// Now upload to HelioKB
				File helioFile[] = new File[objectsStore.helioFileName.size()];

				int counter3 = 0;
				boolean helioOk = true;
				for (Iterator upIt = objectsStore.helioFileName.iterator(); upIt.hasNext();) {
					helioFile[counter3] = new File(objectsStore.helioFileName.get(counter3));
					// File existence is checked only when files were really written. A missing
					// Helio file blocks the upload through helioOk, while the loop goes on so
					// every missing file is reported.
					if (!testing || objectsStore.printAll) {
						if (!helioFile[counter3].isFile()) {
							JOptionPane.showMessageDialog(frame, "File "
								+ helioFile[counter3].getName() + " does not exist.");
							helioOk = false;
						}
					}

					upIt.next();
					counter3++;
				}

				// & SOTKB if needed
				File sotFile[] = new File[objectsStore.sotFileName.size()];

				int counter4 = 0;
				if (objectsStore.instrument.equalsIgnoreCase("SOT")
					|| objectsStore.instrument.equalsIgnoreCase("XRT")
					|| objectsStore.instrument.equalsIgnoreCase("TRACE")) {
					for (Iterator uIt = objectsStore.sotFileName.iterator(); uIt.hasNext();) {
						sotFile[counter4] = new File(objectsStore.sotFileName.get(counter4));
						// Unlike the Helio check, a missing SOT file ends the press at once.
						if (!testing || objectsStore.printAll) {
							if (!sotFile[counter4].isFile()) {
								JOptionPane.showMessageDialog(frame, "File "
									+ sotFile[counter4].getName() + " does not exist.");
								return;
							}
						}

						uIt.next();
						counter4++;
					} // ends for uIt

				}

				// In testing mode this lists what would have been sent; counter3 and counter4
				// bound the file loops to the entries filled above.
				if (testing) {
					System.out.println("Uploading to HPKB:  ");
					System.out.println("\tObs Title:  " + objectsStore.obsTitle);
					System.out.println("\tDescription:  " + objectsStore.description);
					System.out.println("\tMovie:  " + movie.getPath());

					System.out.println("\tImage File:  " + image.getPath());

					for (int w = 0;w < counter3;w++) {
						System.out.println("\tVoEventfile:  " + helioFile[w]);
					}

					if (objectsStore.instrument.equalsIgnoreCase("SOT")
						|| objectsStore.instrument.equalsIgnoreCase("XRT")
						|| objectsStore.instrument.equalsIgnoreCase("TRACE")) {
						System.out.println("Uploading to SOT KB:  ");
						System.out.println("\tObs Title:  " + objectsStore.obsTitle);
						System.out.println("\tDescription:  " + objectsStore.description);
						System.out.println("\tMovie:  " + movie.getPath());

						System.out.println("\tImage File:  " + image.getPath());

						for (int w = 0;w < counter4;w++) {
							System.out.println("\tsotVOEventfile:  " + sotFile[w]);
						}

					}

				}

				// Uploads happen only outside testing mode and only after the movie, image and
				// Helio files all passed their checks.
				if (!testing && imageOk && movieOk && helioOk) {
					
					if (tryEnvPassword) {
						// An unset variable leaves the store's current value in place.
						String tmp = System.getenv("HKB_USERNAME");
						if (tmp != null)
							objectsStore.assignUserName(tmp);
						tmp = System.getenv("HKB_PASSWORD");
						if (tmp != null)
							objectsStore.assignContrasena(tmp);
						tryEnvPassword = false;
					}
					// When no password is known yet, a dialog asks for one; an empty answer stops
					// the press, and the next press asks again.
					if (objectsStore.contrasena.equals("")) {
						credentials = PassWord.getPassword(frame, registerEventButton, 
							objectsStore.userName);
						objectsStore.assignUserName(credentials[0]);
						objectsStore.assignContrasena(credentials[1]);
						if (objectsStore.contrasena.equals("")) {
							JOptionPane.showMessageDialog(frame, "Invalid password entry." +
								"\nSelect Register Event to try again");
							return;
						}
					}
					
					if (!objectsStore.contrasena.equals("")) {
						helioUpLoadCounter++;	// Incremented before use
						// The uploader is put at the counter index, so it stays aligned with the
						// dialog, label, button and upload handle added later for this same
						// upload.
						uploader.add(helioUpLoadCounter, new PodUploaderImplementation(helioKBUrl));
						
						// first login to helioKB
						boolean loginOk = true;
						try {
							uploader.get(helioUpLoadCounter).login(objectsStore.userName,
								objectsStore.contrasena);
						}
						catch (Exception loginEx) {
							System.out.println("\nLogin exception:  " + loginEx);
							JOptionPane.showMessageDialog(frame, "User name or password not valid"
							   + " for Helio KB\n" + "Please hit OK and then select Register Event"
							   + "\n\nYou will then be prompted for your username" +
							     "\n" + "and password");
							// Clearing the credentials makes the next press prompt for them, since
							// the environment is not read again once tryEnvPassword is false.
							objectsStore.userName = "";
							objectsStore.contrasena = "";
							loginOk = false;
							helioUpLoadCounter--;
							return;
						}

						if (loginOk) {
							UpLoadHelio checkUploadHelio = new UpLoadHelio(helioUpLoadCounter);
							// Cleared before the call because the listener may set it back as soon
							// as the transfer finishes.
							uploadHelioDone = false;

							try {

								// noMovie chooses an image-only upload. The returned handle is
								// stored so that the abort button can cancel it.
								if (objectsStore.noMovie) {
									upload.add(uploader.get(helioUpLoadCounter).uploadImage(
										objectsStore.obsTitle, objectsStore.description,
										objectsStore.obsTitle, image, helioFile, checkUploadHelio));
								}
								else {
									upload.add(uploader.get(helioUpLoadCounter).uploadMovie(
										objectsStore.obsTitle, objectsStore.description,
										objectsStore.obsTitle, movie, image, helioFile,
										checkUploadHelio));
								}
							}
							catch (Exception upe) {
								System.out.println("UploadException:  " + upe);
								JOptionPane.showMessageDialog(frame, "Upload to webpage" +
									" was not successful\n " + upe);
								helioUpLoadCounter--;
								return;

							}

							// The title is stored so that the dialog's abort label can name this
							// upload.
							helioUpLoadTitle.add(helioUpLoadCounter, objectsStore.obsTitle);

							uploadHelioDialog.add(helioUpLoadCounter, new JDialog(frame,
								"Upload to HelioKnowledgeBase"));
							uploadHelioAbortLabel.add(helioUpLoadCounter, new JLabel("Uploading "
								+ helioUpLoadTitle.get(helioUpLoadCounter) + " to Helio KB"
								+ "... "));

							abortButtonHelio.add(helioUpLoadCounter, new JButton("Abort"));
							// The index travels in the action command, so each button's listener
							// finds its own entries. The first press aborts the transfer and
							// relabels the button to OK; a second press sees the aborted text and
							// only hides the dialog.
							abortButtonHelio.get(helioUpLoadCounter).setActionCommand(
								Integer.toString(helioUpLoadCounter));
							abortButtonHelio.get(helioUpLoadCounter).addActionListener(
								new ActionListener() {

									public void actionPerformed(ActionEvent e) {
										int windowIndicator = Integer.valueOf(e.getActionCommand());

										if (uploadHelioAbortLabel.get(windowIndicator).getText()
											.equals("Upload " + helioUpLoadTitle.get(windowIndicator)
												+ " aborted by user.")) {
											uploadHelioDialog.get(windowIndicator).setVisible(false);
											return;
										}

										uploadHelioAbortLabel.get(windowIndicator).setText("Upload "
											+ helioUpLoadTitle.get(windowIndicator)
											+ " aborted by user.");
										uploader.get(windowIndicator).abort(
											upload.get(windowIndicator));

										abortButtonHelio.get(windowIndicator).setText("OK");

									}
								});

							JPanel abortButtonHelioPanel = new JPanel();
							abortButtonHelioPanel.setLayout(new BoxLayout(abortButtonHelioPanel,
								BoxLayout.LINE_AXIS));
							abortButtonHelioPanel.add(Box.createHorizontalGlue());
							abortButtonHelioPanel.add(abortButtonHelio.get(helioUpLoadCounter));
							abortButtonHelioPanel.setBorder(BorderFactory.createEmptyBorder(0, 0,
								5, 5));

							JPanel abortHelioPanel = new JPanel(new BorderLayout());
							abortHelioPanel.add(uploadHelioAbortLabel.get(helioUpLoadCounter),
								BorderLayout.CENTER);
							abortHelioPanel.add(abortButtonHelioPanel, BorderLayout.PAGE_END);
							abortHelioPanel.setOpaque(true);
							uploadHelioDialog.get(helioUpLoadCounter).setContentPane(abortHelioPanel);

							// The dialog is not modal, so the form stays usable while the transfer
							// runs.
							uploadHelioDialog.get(helioUpLoadCounter).setSize(new Dimension(300,
								150));
							uploadHelioDialog.get(helioUpLoadCounter).setVisible(true);

						} // ends if loginOk
						
						// The SOT upload uses the same credentials and starts after the Helio one,
						// whether or not that one has finished.
						boolean loginSOTOk = true;
						// Now upload to SOTKB, if needed
						if (objectsStore.instrument.equalsIgnoreCase("SOT")
							|| objectsStore.instrument.equalsIgnoreCase("XRT")
							|| objectsStore.instrument.equalsIgnoreCase("TRACE")) {

							sotUpLoadCounter++;
							// Same indexing scheme as the Helio uploader, on the SOT counter.
							uploaderSOT.add(sotUpLoadCounter, new PodUploaderImplementation(sotKBUrl));
							
							// first login
							try {
								uploaderSOT.get(sotUpLoadCounter).login(objectsStore.userName,
									objectsStore.contrasena);
							}
							catch (Exception sotLoginEx) {
								JOptionPane.showMessageDialog(frame, "User name or password not valid"
									+ " for SOT KB\n" + "Please hit OK and then select Register Event"
									+ "\n\nYou will then be prompted for your username" +
								     "\n" + "and password");
								// A Helio upload already started goes on running; only the SOT
								// attempt is dropped and the credentials are cleared.
								objectsStore.userName = "";
								objectsStore.contrasena = "";

								loginSOTOk = false;
								sotUpLoadCounter--;
								return;
							}

							if (loginSOTOk) {
								UpLoadSOT checkUploadSOT = new UpLoadSOT(sotUpLoadCounter);
								// Cleared before the call so the Helio listener will not exit
								// while this upload is pending.
								uploadSOTDone = false;

								try {

									if (objectsStore.noMovie) {
										uploadSOT.add(uploaderSOT.get(sotUpLoadCounter)
											.uploadImage(objectsStore.obsTitle,
												objectsStore.description, objectsStore.obsTitle,
												image, sotFile, checkUploadSOT));
									}
									else {
										uploadSOT.add(uploaderSOT.get(sotUpLoadCounter)
											.uploadMovie(objectsStore.obsTitle,
												objectsStore.description, objectsStore.obsTitle,
												movie, image, sotFile, checkUploadSOT));
									}

								}
								catch (Exception supe) {
									System.out.println("UploadException:  " + supe);
									JOptionPane.showMessageDialog(frame, "Upload to webpage" +
										" was not successful\n " + supe);
									sotUpLoadCounter--;
									return;
								}

								sotUpLoadTitle.add(sotUpLoadCounter, objectsStore.obsTitle);

								uploadsotDialog.add(sotUpLoadCounter, new JDialog(frame,
									"Upload to SOT KnowledgeBase"));
								uploadsotAbortLabel.add(sotUpLoadCounter, new JLabel("Uploading "
									+ sotUpLoadTitle.get(sotUpLoadCounter) + " to sot KB"
									+ "... "));

								abortButtonSOT.add(sotUpLoadCounter, new JButton("Abort"));
								abortButtonSOT.get(sotUpLoadCounter).setActionCommand(
									Integer.toString(sotUpLoadCounter));
								abortButtonSOT.get(sotUpLoadCounter).addActionListener(
									new ActionListener() {

										public void actionPerformed(ActionEvent e) {
											// The SOT abort button works like the Helio one, with
											// "SOT Upload" in the label text it compares against.
											int windowIndicator = Integer.valueOf(e
												.getActionCommand());

											if (uploadsotAbortLabel.get(windowIndicator).getText()
												.equals("SOT Upload "
													+ sotUpLoadTitle.get(windowIndicator)
													+ " aborted by user.")) {
												uploadsotDialog.get(windowIndicator)
													.setVisible(false);
												return;
											}

											uploadsotAbortLabel.get(windowIndicator).setText(
												"SOT Upload " + sotUpLoadTitle.get(windowIndicator)
													+ " aborted by user.");
											uploaderSOT.get(windowIndicator).abort(
												uploadSOT.get(windowIndicator));

											abortButtonSOT.get(windowIndicator).setText("OK");

										}
									});

								JPanel abortButtonSOTPanel = new JPanel();
								abortButtonSOTPanel.setLayout(new BoxLayout(abortButtonSOTPanel,
									BoxLayout.LINE_AXIS));
								abortButtonSOTPanel.add(Box.createHorizontalGlue());
								abortButtonSOTPanel.add(abortButtonSOT.get(sotUpLoadCounter));
								abortButtonSOTPanel.setBorder(BorderFactory.createEmptyBorder(0,
									0, 5, 5));

								JPanel abortSOTPanel = new JPanel(new BorderLayout());
								abortSOTPanel.add(uploadsotAbortLabel.get(sotUpLoadCounter),
									BorderLayout.CENTER);
								abortSOTPanel.add(abortButtonSOTPanel, BorderLayout.PAGE_END);
								abortSOTPanel.setOpaque(true);
								uploadsotDialog.get(sotUpLoadCounter).setContentPane(abortSOTPanel);

								uploadsotDialog.get(sotUpLoadCounter).setSize(new Dimension(300,
									150));
								uploadsotDialog.get(sotUpLoadCounter).setVisible(true);

							} // ends if login SOTOk

						} // ends if SOT or XRT

					} // ends if contrasena not ""

				} // ends if !testing
				// Reached on every press that gets past the checks, including testing mode and
				// after the uploads start.
				printInfoFile.writePublisherIdFile(objectsStore);

			} // end actionPerformed for RegisterEventButton
		}); // end actionListener for registerEventButton

		JLabel spacerLabel = new JLabel("");

		exitButton = new JButton("Exit");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		// Four columns with any number of rows: each label and field pair takes two cells, so two
		// pairs share a row, and the add order below decides where each widget lands.
		JPanel panel = new JPanel(new GridLayout(0, 4, 15, 3));
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new BoxLayout(datePanel, BoxLayout.LINE_AXIS));

		JPanel startTimePanel = new JPanel();
		startTimePanel.setLayout(new BoxLayout(startTimePanel, BoxLayout.LINE_AXIS));

		JPanel endTimePanel = new JPanel();
		endTimePanel.setLayout(new BoxLayout(endTimePanel, BoxLayout.LINE_AXIS));

		JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 0, 3));
		JPanel articulatedTextPanel = new JPanel();
		articulatedTextPanel.setLayout(new BoxLayout(articulatedTextPanel, BoxLayout.LINE_AXIS));
		JPanel directoryPanel = new JPanel(new GridLayout(0, 4, 10, 3));
		JPanel exitPanel = new JPanel(new GridLayout(0, 3, 10, 3));

		// Add borders
		panel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		datePanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		startTimePanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		endTimePanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		articulatedTextPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		directoryPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));
		exitPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));

		// Lay out the panel
		panel.add(publisherIDLabel);
		panel.add(publisherIDTextField);
		panel.add(nameLabel);
		panel.add(nameTextField);
		panel.add(institutionLabel);
		panel.add(institutionTextField);
		panel.add(uriLabel);
		panel.add(uriTextField);
		panel.add(addressLabel);
		panel.add(addressLineTextField);
		panel.add(telephoneLabel);
		panel.add(telephoneTextField);
		panel.add(emailLabel);
		panel.add(emailTextField);

		// The seven contact pairs fill 14 cells, leaving half of the fourth row empty. These two
		// fillers complete that row, so Telescope starts a new one.
		panel.add(Box.createHorizontalStrut(5));
		panel.add(Box.createHorizontalGlue());

		panel.add(telescopeLabel);
		panel.add(telescopeTextLabel);
		panel.add(instrumentLabel);
		panel.add(instrumentTextLabel);
		panel.add(observatoryLabel);
		panel.add(observatoryTextField);
		panel.add(citationsLabel);
		panel.add(citationsTextLabel);

		panel.add(xcenLabel);
		panel.add(xcenTextField);
		panel.add(ycenLabel);
		panel.add(ycenTextField);

		panel.add(fovXLabel);
		panel.add(fovXTextField);
		panel.add(fovYLabel);
		panel.add(fovYTextField);

		panel.add(obsChannelIDLabel);
		panel.add(obsChannelIDTextLabel);

		panel.add(obsTitleLabel);
		panel.add(obsTitleTextField);

		panel.add(meanWavelLabel);
		panel.add(meanWavelTextLabel);

		panel.add(movieNameLabel);
		panel.add(movieNameTextField);
		// The spacer labels take the first and third cells of the last row, which puts the two
		// buttons in columns two and four.
		panel.add(spaceLabel1);
		panel.add(selectChannelsButton);
		panel.add(spaceLabel2);
		panel.add(selectMovieButton);

		directoryPanel.add(directoryLabel);
		directoryPanel.add(directoryTextField);
		directoryPanel.add(selectObjectsButton);
		directoryPanel.add(objectsTextFieldLabel);

		articulatedTextPanel.add(descriptionLabel);
		articulatedTextPanel.add(descriptionScrollPane);

		// The struts and glue space the Date, Hr, Min and Sec headings roughly above the time
		// fields in the two rows below.
		datePanel.add(Box.createHorizontalStrut(65));
		datePanel.add(Box.createHorizontalGlue());
		datePanel.add(dateLabel);
		datePanel.add(Box.createHorizontalGlue());
		datePanel.add(hrLabel);
		datePanel.add(Box.createHorizontalGlue());
		datePanel.add(minLabel);
		datePanel.add(Box.createHorizontalGlue());
		datePanel.add(secLabel);
		datePanel.add(Box.createHorizontalStrut(150));

		startTimePanel.add(startTimeLabel);
		startTimePanel.add(startTimeDayTextField);
		startTimePanel.add(Box.createHorizontalStrut(4));
		startTimePanel.add(startTimeHourTextField);
		startTimePanel.add(Box.createHorizontalStrut(4));
		startTimePanel.add(startTimeMinTextField);
		startTimePanel.add(Box.createHorizontalStrut(4));
		startTimePanel.add(startTimeSecTextField);
		startTimePanel.add(Box.createHorizontalStrut(150));

		endTimePanel.add(endTimeLabel);
		endTimePanel.add(endTimeDayTextField);
		endTimePanel.add(Box.createHorizontalStrut(4));
		endTimePanel.add(endTimeHourTextField);
		endTimePanel.add(Box.createHorizontalStrut(4));
		endTimePanel.add(endTimeMinTextField);
		endTimePanel.add(Box.createHorizontalStrut(4));
		endTimePanel.add(endTimeSecTextField);
		endTimePanel.add(Box.createHorizontalStrut(150));

		buttonPanel.add(testingCheckBox);
		buttonPanel.add(registerEventButton);

		exitPanel.add(spacerLabel);
		exitPanel.add(exitButton);

		JPanel totalGUI = new JPanel();
		totalGUI.setLayout(new BoxLayout(totalGUI, BoxLayout.PAGE_AXIS));

		// BoxLayout lines up the children by their alignmentX, so every stacked panel is set to
		// LEFT_ALIGNMENT to keep them flush on the left.
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		datePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		startTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		endTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		articulatedTextPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		directoryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		exitPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		totalGUI.add(panel);
		totalGUI.add(datePanel);
		totalGUI.add(startTimePanel);
		totalGUI.add(endTimePanel);
		totalGUI.add(directoryPanel);
		totalGUI.add(articulatedTextPanel);
		totalGUI.add(buttonPanel);
		totalGUI.add(exitPanel);

		JPanel finalGUI = new JPanel(new BorderLayout());
		// PAGE_START keeps the form at the top when the window is taller than the form.
		finalGUI.add(totalGUI, BorderLayout.PAGE_START);

		return finalGUI;

	} // end createMainPanel method

	/**
	 * Checks the seven contact fields in display order. The first empty one gets an input dialog,
	 * whose answer is put in the field, and false is returned even when a value was typed, so the
	 * user presses Register Event again.
	 */
	private boolean checkFields() {
		if (publisherIDTextField.getText().equals("")) {
			publisherIDTextField.setText(JOptionPane.showInputDialog(frame,
				"Please enter Publisher ID."));
			return false;
		}

		if (nameTextField.getText().equals("")) {
			nameTextField.setText(JOptionPane.showInputDialog(frame, "Please enter Name."));
			return false;
		}

		if (institutionTextField.getText().equals("")) {
			institutionTextField.setText(JOptionPane.showInputDialog(frame,
				"Please enter Institution."));
			return false;
		}

		if (uriTextField.getText().equals("")) {
			uriTextField.setText(JOptionPane.showInputDialog(frame, "Please enter URI."));
			return false;
		}

		if (addressLineTextField.getText().equals("")) {
			addressLineTextField.setText(JOptionPane.showInputDialog(frame,
				"Please enter Address."));
			return false;
		}

		if (telephoneTextField.getText().equals("")) {
			telephoneTextField.setText(JOptionPane.showInputDialog(frame,
				"Please enter Telephone Number."));
			return false;
		}

		if (emailTextField.getText().equals("")) {
			emailTextField.setText(JOptionPane.showInputDialog(frame,
				"Please enter Email Address"));
			return false;
		}

		return true;
	} // end checkFields

	/**
	 * Splits the comma list, trims each part and replaces all combo items with the parts, so "fg,
	 * sp" gives "fg" and "sp". An empty string gives a single empty item.
	 */
	private void addItemsToComboBox(String itemsComma, JComboBox jcombo) {
		String[] items = itemsComma.split(",");

		jcombo.removeAllItems();

		for (int i = 0;i < items.length;i++) {
			items[i] = items[i].trim();
			jcombo.addItem(items[i]);
		}

	} // end addItems to comboBox

	/**
	 * Runs on the event-dispatching thread through main's invokeLater. Creating the Annotator runs
	 * the constructor's channel check, so its dialogs appear before the frame is packed and shown.
	 */
	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("The Annotator");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create and set up the content pane.
		Annotator annotator = new Annotator(frame);
		annotator.setOpaque(true); // content panes must be opaque
		frame.setContentPane(annotator);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Prints the command line options and exits.
	 */
	private static void usage() {

		System.out.println("");
		System.out.println("USAGE");
		System.out.println("Options are:");
		System.out.println("-xcen <xcenvalue>");
		System.out.println("-ycen <ycenvalue>");
		System.out.println("-xfov <xfovvalue>");
		System.out.println("-yfov <yfovvalue>");
		System.out.println("-starttime <starttime>");
		System.out.println("-stoptime <stoptime>");
		System.out.println("-observables <fg,sp,...>");
		System.out.println("-telescope <telescope>");
		System.out.println("-instrument <instrument>");
		System.out.println("-observatory <observatory>");
		System.out.println("-cites <citations>");
		System.out.println("-channels <channels>");
		System.out.println("-bboxllx <bboxllx>");
		System.out.println("-bboxlly <bboxlly>");
		System.out.println("-bboxurx <bboxurx>");
		System.out.println("-bboxury <bboxury>");
		System.out.println("-moviefile <moviefilename>");
		System.out.println("-imagefile <imagefilename>");
		System.out.println("-imagefile2 <imagefilename2>");

		System.out.println("");
		System.exit(-1);
	} // end usage method

	/**
	 * Options match regardless of case, and each option that takes a value consumes the next
	 * argument. A missing value calls usage, which exits with -1, and unknown options are skipped
	 * without a message. The coordinate options default to "0" and the two times to null.
	 */
	public static void main(String[] args) throws IOException {

		String xcen = "0";
		String ycen = "0";
		String xfov = "0";
		String yfov = "0";
		String startTime = null;
		String stopTime = null;
		String telescope = "";
		String instrument = "";
		String observatory = "";
		String citations = "";
		String channels = "";
		String bboxllx = "0";
		String bboxlly = "0";
		String bboxurx = "0";
		String bboxury = "0";
		String movieFile = "";
		String imageFile = "";
		String imageFile2 = "";
		String observables = "";
		boolean printAll = false;

		for (int i = 0;i < args.length;i++) {
			if (args[i].equalsIgnoreCase("-xcen")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				xcen = args[i];

			}
			else if (args[i].equalsIgnoreCase("-ycen")) {
				i++;
				if (i >= args.length) {
					usage();
				}

				ycen = args[i];

			}
			else if (args[i].equalsIgnoreCase("-xfov")) {
				i++;
				if (i >= args.length) {
					usage();
				}

				xfov = args[i];

			}
			else if (args[i].equalsIgnoreCase("-yfov")) {
				i++;
				if (i >= args.length) {
					usage();
				}

				yfov = args[i];

			}
			else if (args[i].equalsIgnoreCase("-starttime")) {
				i++;
				if (i >= args.length) {
					usage();
				}

				startTime = args[i];

			}
			else if (args[i].equalsIgnoreCase("-stoptime")) {
				i++;
				if (i >= args.length) {
					usage();
				}

				stopTime = args[i];

			}
			else if (args[i].equalsIgnoreCase("-telescope")) {
				i++;
				if (i >= args.length) {
					usage();
				}

				// For this option and the next three, only the text before the first comma is
				// kept, trimmed, so "SOT, NFI" gives "SOT". A comma in the first position leaves
				// the whole argument.
				if (args[i].indexOf(',') > 0) {
					telescope = args[i].substring(0, args[i].indexOf(',')).trim();
				}
				else {
					telescope = args[i];
				}

			}
			else if (args[i].equalsIgnoreCase("-instrument")) {
				i++;

				if (i >= args.length) {
					usage();
				}

				if (args[i].indexOf(',') > 0) {
					instrument = args[i].substring(0, args[i].indexOf(',')).trim();
				}
				else {
					instrument = args[i];
				}

			}
			else if (args[i].equalsIgnoreCase("-observatory")) {
				i++;

				if (i >= args.length) {
					usage();
				}

				if (args[i].indexOf(',') > 0) {
					observatory = args[i].substring(0, args[i].indexOf(',')).trim();
				}
				else {
					observatory = args[i];
				}

				// An observatory containing "NONE" becomes empty, and Register Event then asks the
				// user to fill it in.
				if (observatory.indexOf("NONE") >= 0) {
					observatory = "";
				}

			}
			else if (args[i].equalsIgnoreCase("-observables")) {
				i++;

				if (i >= args.length) {
					usage();
				}

				if (args[i].indexOf(',') > 0) {
					observables = args[i].substring(0, args[i].indexOf(',')).trim();
				}
				else {
					observables = args[i];
				}

			}
			else if (args[i].equalsIgnoreCase("-cites")) {
				i++;

				if (i >= args.length) {
					usage();
				}

				citations = args[i];
				if (citations.length() == 0) {
					citations = "";
				}

			}
			else if (args[i].equalsIgnoreCase("-channels")) {
				i++;

				if (i >= args.length) {
					usage();
				}

				channels = args[i];
			}
			else if (args[i].equalsIgnoreCase("-bboxllx")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				bboxllx = args[i];
			}
			else if (args[i].equalsIgnoreCase("-bboxlly")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				bboxlly = args[i];
			}
			else if (args[i].equalsIgnoreCase("-bboxurx")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				bboxurx = args[i];
			}
			else if (args[i].equalsIgnoreCase("-bboxury")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				bboxury = args[i];
			}
			else if (args[i].equalsIgnoreCase("-moviefile")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				movieFile = args[i];
			}
			else if (args[i].equalsIgnoreCase("-imagefile")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				imageFile = args[i];
			}
			else if (args[i].equalsIgnoreCase("-imagefile2")) {
				i++;
				if (i >= args.length) {
					usage();
				}
				imageFile2 = args[i];
			}
			else if (args[i].equalsIgnoreCase("-printall")) {
				printAll = true;
			}
			else if (args[i].equalsIgnoreCase("-help")) {
				usage();
			}

		} // ends for i = 0

		// The store is built only after every option is parsed and before the GUI is scheduled,
		// which is what the constructor needs.
		objectsStore = new ObjectsParamsStorage(xcen, ycen, xfov, yfov, startTime, stopTime,
			telescope, instrument, observatory, citations, channels, bboxllx, bboxlly, bboxurx,
			bboxury, movieFile, imageFile, imageFile2, printAll);
		// Records the observable so that createMainPanel can preselect it in the OBS_ID combo box.
		objectsStore.assignObsItem(observables);

		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event-dispatching thread, where all Swing widgets here must be
				// created and used.
				createAndShowGUI();
			}
		});
	}
} // ends annotator class
