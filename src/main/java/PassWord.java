import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Read the password.
 */
public class PassWord extends JDialog implements ActionListener {
    
	/**
	 * All state is static, so there is one dialog at a time. Every call returns the same array,
	 * which the next call overwrites.
	 */
	private static PassWord dialog;
	private static String[] valuesString = { "", "" };
    private static Frame frame;
    private static JPasswordField passwordField;
	private static JTextField usernameTextField;
	private static String tempName;

	/**
	 * Return the user name and password the user entered.
	 * 
	 * @param owner   Parent window
	 * @param compToCenterOn    Frame that it is dispplayed relative to
	 * @param someName    Initial user name shown in the dialog
	 * @return array holding the user name and the password
	 */
	public static String[] getPassword(Component owner, Component compToCenterOn, String someName) {
		// The dialog is modal, so setVisible blocks until actionPerformed disposes of it or the
		// user closes it.
		frame = JOptionPane.getFrameForComponent(owner);
		// Closing the dialog leaves these, the values Cancel gives.
		valuesString[0] = someName;
		valuesString[1] = "";
		dialog = new PassWord(frame, compToCenterOn, someName);
		dialog.setVisible(true);
		return valuesString;
	}
	
	/**
	 * Private constructor
	 */
	private PassWord(Frame owner, Component compToCenterOn, String someName) {
		super(owner, true);
		tempName = someName;

		//Create the buttons.
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);

		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		// Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

	        //User name field
		JLabel usernameLabel = new JLabel("Enter Name:  ");
		usernameTextField = new JTextField(10);
		usernameTextField.setText(tempName);
		
	        //Password field
		JLabel passwordLabel = new JLabel("Enter password:  ");
		passwordField = new JPasswordField(10);
		// Enter in the password field also fires "OK" through this listener.
		passwordField.setActionCommand("OK");
		passwordField.addActionListener(this);
		passwordField.requestFocusInWindow();

	        
		//Put the name and password labels/fields in a panel
		JPanel contentPane2 = new JPanel(new GridLayout(0, 2, 0, 3));
		contentPane2.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 5));

		contentPane2.add(usernameLabel);
		contentPane2.add(usernameTextField);
		contentPane2.add(passwordLabel);
		contentPane2.add(passwordField);

		JPanel contentPane = new JPanel();
		contentPane2.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(contentPane2);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		buttonPanel.add(cancelButton);

		Container myContentPane = getContentPane();
		myContentPane.add(contentPane, BorderLayout.CENTER);
		myContentPane.add(buttonPanel, BorderLayout.PAGE_END);

		pack();
		setLocationRelativeTo(compToCenterOn);
		passwordField.requestFocusInWindow();
	}

	/**
	 * Handle the button click.
	 */
	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())) {
			char[] input = passwordField.getPassword();
			String pword = new String(input);
			valuesString[1] = pword;
			valuesString[0] = usernameTextField.getText();
 
			// Overwrites the char array once its contents are in pword; the String itself is not
			// cleared.
			Arrays.fill(input, '0');
		} else { //The user has hit cancel
			valuesString[0] = tempName;
			valuesString[1] = "";
		}
		// Disposing of the dialog ends the blocking setVisible call in getPassword, which then
		// returns valuesString.
		dialog.dispose();
		}
}
