import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user highlight rows of a list.
 */
public class SelectList extends JDialog implements ActionListener {

	/**
	 * All state is static, so there is one dialog at a time. Every call returns the same array,
	 * which the next call overwrites.
	 */
	private static SelectList dialog;
	private static String[] valuesString = { "DoNothing", "-1" };
	private static Frame frame;
	private static JList<String> list;
	private static Vector<String> returnedItems;
	private static int returnedOffset = 0;

	/**
	 * Return the highlighted rows.
	 * 
	 * @param owner   Parent window
	 * @param compToCenterOn    Component that it is displayed relative to
	 * @param title    Title of the dialog
	 * @param labelText    Text shown above the list
	 * @param itemsShown    Rows of the list
	 * @param itemsReturned    Names returned for the rows: row i gives itemsReturned.get(i + offset)
	 * @param offset    See itemsReturned
	 * @param mode    "multiple" lets many rows be highlighted, anything else one
	 * @param selectAll    true opens the dialog with every row highlighted
	 * @return {names, indices}, each comma-separated in the same order, or {"DoNothing", "-1"}
	 *         after Cancel, closing the window, or OK with no row highlighted
	 */
	public static String[] showList(Component owner, Component compToCenterOn, String title,
			String labelText, Vector<String> itemsShown, Vector<String> itemsReturned, int offset,
			String mode, boolean selectAll) {
		// The dialog is modal, so setVisible blocks until actionPerformed hides it.
		frame = JOptionPane.getFrameForComponent(owner);
		returnedItems = itemsReturned;
		returnedOffset = offset;
		valuesString[0] = "DoNothing";
		valuesString[1] = "-1";
		dialog = new SelectList(frame, compToCenterOn, title, labelText, itemsShown, mode,
			selectAll);
		dialog.setVisible(true);
		return valuesString;
	}

	/**
	 * Private constructor
	 */
	private SelectList(Frame owner, Component compToCenterOn, String title, String labelText,
			Vector<String> itemsShown, String mode, boolean selectAll) {
		super(owner, title, true);

		//Create the buttons.
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);

		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);

		//The list
		list = new JList<String>(itemsShown);
		if (mode.equals("multiple")) {
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		if (selectAll && itemsShown.size() > 0) {
			list.setSelectionInterval(0, itemsShown.size() - 1);
		}

		JScrollPane listScroller = new JScrollPane(list);
		listScroller.setPreferredSize(new Dimension(250, 120));
		listScroller.setAlignmentX(LEFT_ALIGNMENT);

		JLabel label = new JLabel(labelText);
		label.setLabelFor(list);

		//Put the label and the list in a panel
		JPanel listPane = new JPanel();
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
		listPane.add(label);
		listPane.add(Box.createRigidArea(new Dimension(0, 5)));
		listPane.add(listScroller);
		listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		Container myContentPane = getContentPane();
		myContentPane.add(listPane, BorderLayout.CENTER);
		myContentPane.add(buttonPanel, BorderLayout.PAGE_END);

		pack();
		setLocationRelativeTo(compToCenterOn);
	}

	/**
	 * Handle the button click. Cancel, or OK with nothing highlighted, leaves "DoNothing".
	 */
	public void actionPerformed(ActionEvent e) {
		int[] chosen = list.getSelectedIndices();
		if ("OK".equals(e.getActionCommand()) && chosen.length > 0) {
			String names = "";
			String indices = "";
			for (int i = 0;i < chosen.length;i++) {
				if (i > 0) {
					names += ",";
					indices += ",";
				}
				names += returnedItems.get(chosen[i] + returnedOffset);
				indices += chosen[i];
			}
			valuesString[0] = names;
			valuesString[1] = indices;
		}
		dialog.setVisible(false);
	}
}
