/*
 * Builds and runs a modal dialog that asks for the parameters of one object and stores the typed
 * values into an ObjectsParamsStorage. showForm creates the dialog, whose constructor sorts the
 * comma-separated rows of ss.fullContents into required and optional parameters and adds one label
 * and one typed field per parameter through addFields. Showing the modal dialog blocks until
 * actionPerformed hides it, and getValues then copies the fields into ss. The parameter lists, the
 * fields and the save flag are static and matched by index, so one form at a time uses them and
 * the constructor clears them first.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

public class ObjectForm extends JDialog implements ActionListener {
	
	/**
	 * The dialog now shown; actionPerformed hides it through this reference, which ends the wait
	 * in showForm.
	 */
	private static ObjectForm form;
	/**
	 * Result handed back by getValues: "" after a saved form, "DoNothing" otherwise.
	 */
	private static String str = "";
	/**
	 * True only after a Save whose checks all passed; getValues reads it and then sets it back to
	 * false.
	 */
	private static boolean save = false;

	private static Frame frame;

	/**
	 * Label and field vectors run parallel to requiredParams and optionalParams: entry n of each
	 * belongs to parameter n.
	 */
	static Vector<JLabel> reqTextFieldsLabels = new Vector<JLabel>();
    static Vector<JTextField> reqTextFields = new Vector<JTextField>();
    
    static Vector<JLabel> optTextFieldsLabels = new Vector<JLabel>();
    static Vector<JTextField> optTextFields = new Vector<JTextField>();
    
    JPanel grid1;
    JPanel grid2;
    JPanel grid3;
    JPanel grid4;
    JPanel grid5;
	
    /**
     * Names and their type words, taken from the same row of ss.fullContents, so entry n of
     * requiredParamsType is the type of requiredParams entry n; the optional pair works the same
     * way.
     */
    static Vector<String> requiredParams = new Vector<String>();
	static Vector<String> requiredParamsType = new Vector<String>();
	static Vector<String> optionalParams = new Vector<String>();
	static Vector<String> optionalParamsType = new Vector<String>();
	static Vector<String> optionalParamsTextFields = new Vector<String>();
	static Vector<String> optionalParamsTypeTextFields = new Vector<String>();
	static Vector<Integer> optionalParamsMatched = new Vector<Integer>();
	
	JButton saveInfoButton = null;
	
	public static String showForm(Component f, Component c, int startRow1, String mode, 
			String eventType, ObjectsParamsStorage ss) {
		frame = JOptionPane.getFrameForComponent(f);
		form = new ObjectForm(frame, c, startRow1, mode, eventType, ss);
        // setVisible blocks here because the dialog is modal, and returns once actionPerformed
        // hides it.
        form.setVisible(true);
        // Returns "" after a successful save, else "DoNothing": after Cancel or closing the window.
        return getValues(ss);
	}

	private ObjectForm(Frame f, Component c, int startRow1, String mode, 
			String eventType, ObjectsParamsStorage ss) {
        // The third argument makes the dialog modal; eventType becomes its title.
        super(f, eventType, true);
        
        // Removes what the previous form left in the shared vectors; without this the indices used
        // by addFields and getValues would point at old entries.
        reqTextFieldsLabels.clear();
        reqTextFields.clear();
        optTextFieldsLabels.clear();
        optTextFields.clear();
        requiredParams.clear();
        requiredParamsType.clear();
        optionalParams.clear();
        optionalParamsType.clear();
        optionalParamsTextFields.clear();
        optionalParamsTypeTextFields.clear();
        optionalParamsMatched.clear();
        
        grid1 = new JPanel(new GridLayout(0, 1, 0, 3));
        // Four columns hold label, field, label, field, so two parameters share each row.
        grid2 = new JPanel(new GridLayout(0, 4, 10, 3)); // rows, cols, horizontal gap, vertical gap
        grid3 = new JPanel(new GridLayout(0, 1, 0, 3));
        grid4 = new JPanel(new GridLayout(0, 4, 10, 3));
        grid5 = new JPanel(new GridLayout(0, 2, 0, 3));
        
        grid1.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
        grid2.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
        grid3.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
        grid4.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
        grid5.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
        
		// Column of each parameter row that holds this object's flag; for example startRow1 2 and
		// objectListStart 5 read column 7.
		int tableRow = startRow1 + ss.objectListStart;
		int k = 0;
		
		// The iterator only counts rows; k is the index actually read.
		for (Iterator i = ss.fullContents.iterator(); i.hasNext();) {
			String columnToks[] = ss.fullContents.get(k).split(",");
			
			// A parameter marked "r" is required for every object, while one marked "o" depends on
			// this object's flag: "9" makes it required, "5" optional, and any other value leaves
			// it off the form.
			if (columnToks[ss.paramRequired].equals("r")) {
				requiredParams.add(columnToks[ss.parameterIndex]);
				requiredParamsType.add(columnToks[ss.typeIndex]);
			}
			
			if (columnToks[ss.paramRequired].equals("o")) {
				if (columnToks[tableRow].equals("9")) {
					requiredParams.add(columnToks[ss.parameterIndex]);
					requiredParamsType.add(columnToks[ss.typeIndex]);
				}
				
				if (columnToks[tableRow].equals("5")) {
					optionalParams.add(columnToks[ss.parameterIndex]);
					optionalParamsType.add(columnToks[ss.typeIndex]);
				}
			}
			
			i.next();
			k++;
		}
		
		// Add Required Parameter Fields
		int k2 = 0;
		// addFields is called with k2 counting up from 0 in order, because it reads back entry k2
		// of the label and field vectors it has just appended to.
		for (Iterator i = requiredParams.iterator(); i.hasNext();) {
			addFields(k2, "required", grid2);
			k2++;
			i.next();
		}

		k2 = 0;
		// Add Optional Parameter Fields
		for (Iterator i = optionalParams.iterator(); i.hasNext();) {
			addFields(k2, "optional", grid4);
			i.next();
			k2++;
        }
        
        // Add Save Information Button
        saveInfoButton = new JButton("Save Information");
        saveInfoButton.setActionCommand("Save");
        saveInfoButton.addActionListener(this);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(this);
        
        final JLabel lb = new JLabel("Required Parameters");
        grid1.add(lb);
               
        JLabel lb2 = new JLabel("Optional Parameters");
        grid3.add(lb2);
        
        grid5.add(saveInfoButton);
        grid5.add(cancelButton);
        
        JPanel gridForWindow = new JPanel();
        
        gridForWindow.setLayout(new BoxLayout(gridForWindow, BoxLayout.PAGE_AXIS));
                
        grid2.setAlignmentX(Component.LEFT_ALIGNMENT);
        grid4.setAlignmentX(Component.LEFT_ALIGNMENT);
        grid5.setAlignmentX(Component.LEFT_ALIGNMENT);
     
        gridForWindow.add(grid1);
        gridForWindow.add(grid2);
        gridForWindow.add(grid3);
        gridForWindow.add(grid4);
        gridForWindow.add(grid5);
        
        gridForWindow.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        JPanel p = new JPanel(new BorderLayout());
        p.add(gridForWindow, BorderLayout.PAGE_START);
        getContentPane().add(p, BorderLayout.PAGE_START);
        
        // Sizes the dialog to its contents, then centres it on c.
        pack();
        setLocationRelativeTo(c);
        
	}
	

    public void actionPerformed(ActionEvent ae) {
    	// Cleared on each button press so a Save after any earlier press still returns "".
    	str = "";
    	int doNothingInt = 0;
    	
    	if ("Save".equals(ae.getActionCommand())) {
    		save = true;
    		// Validate required parameter text field values
    		int i2 = 0;
    		
    		for (Iterator i3 = requiredParams.iterator(); i3.hasNext();) {
    	    	// The first blank required field shows a message and stops the checks;
    	    	// doNothingInt 1 keeps the dialog open.
    	    	if (reqTextFields.get(i2).getText().trim().equals("")) {    		
    	    		JOptionPane.showMessageDialog(frame, requiredParams.get(i2) + " required.");
    	    		doNothingInt = 1;
    	    		save = false;
    	    		break;    		
    	    	}
    	    	
    	    	// The text of an untouched date field: MaskFormatter shows spaces in the empty
    	    	// digit slots, and trim removes those at the ends, leaving only the literal
    	    	// separators.
    	    	if (requiredParams.get(i2).equals("Event_PeakTime") && 
    	    			reqTextFields.get(i2).getText().trim().equals("-  -  T  :  :  Z")) {    		
    	    		JOptionPane.showMessageDialog(frame, requiredParams.get(i2) + " required.");
    	    		doNothingInt = 1;
    	    		save = false;
    	    		break;    		
    	    	} 
    	    	    	
    	    	if (requiredParams.get(i2).equals("Event_Probability")) {
    	    		float prob = probability(reqTextFields.get(i2));
    	    		
    	    		// Trace: 0.25 stays as typed; 1 is written back as "1.0"; 50 lies in the
    	    		// percent range and becomes 0.5; 150 and non-numeric text, read as -1, are
    	    		// refused. The equality test comes first, so 1 stays 1 rather than turning
    	    		// into 0.01.
    	    		if (prob < 0.0 || prob > 100.0) {
    	    			JOptionPane.showMessageDialog(frame, "Event_Probability must be between 0 and 1 inclusive");
    	    			doNothingInt = 1;
    	    			save = false;
    	    			break;    
    	    		} else if (prob == 1.0) {
    	    			reqTextFields.get(i2).setText(Float.toString(prob));  	    			
    	    		} else if (prob >= 1.0 && prob <= 100.0) {
    	    			reqTextFields.get(i2).setText(Float.toString(prob/100.0f));
    	    		}
    	    	}
    	    	
    	    	i3.next();
    	    	i2++;
    		}
    		
    		// Validate optional parameter text field values
    		int i4 = 0;
    		for (Iterator i5 = optionalParams.iterator(); i5.hasNext();) {
    	    	if (optionalParams.get(i4).equals("Event_Probability")) {
    	    		// A blank optional probability is accepted and not converted.
    	    		if (!optTextFields.get(i4).getText().trim().equals("")) {
        	    		float prob2 = probability(optTextFields.get(i4));
        	    		
        	    		if (prob2 < 0.0 || prob2 > 100.0) {
        	    			JOptionPane.showMessageDialog(frame, "Event_Probability must be between 0 and 1 inclusive");
        	    			doNothingInt = 1;
        	    			save = false;
        	    			break;    		
        	    		} else if (prob2 == 1.0) {
        	    			optTextFields.get(i4).setText(Float.toString(prob2));
        	    		} else if (prob2 >= 1.0 && prob2 <= 100.0) {
        	    			optTextFields.get(i4).setText(Float.toString(prob2/100.0f));	    			
        	    		}
    	    		}
    	    	}
    	    	
    	    	i5.next();
    			i4++;
    		}
    	}
    	
    	if ("Cancel".equals(ae.getActionCommand())) {
    		save = false;
    		str = "DoNothing";
    	}
    	
        // Hiding the dialog lets showForm continue; when a check failed it stays open so the entry
        // can be corrected.
        if (doNothingInt == 0) {
        	form.setVisible(false);
        }
    }
    
    /**
     * Copies the fields into ss when the form was saved, and returns the result string.
     */
    private static String getValues(ObjectsParamsStorage ss) {
    	int i6 = 0;
    	if (save) {
    		int numParams = 0;
    		
    		for (Iterator i7 = requiredParams.iterator(); i7.hasNext();) {
    	    	// Names and values go into two parallel lists of ss, required parameters first,
    	    	// then optional ones; required values are added as typed, while the dedicated
    	    	// fields below get trimmed copies.
    	    	ss.ParamFromTextFields.add(requiredParams.get(i6));
    	    	ss.ParamValueFromTextFields.add(reqTextFields.get(i6).getText());
    	    	numParams++;
    	    	
    	    	// Some known parameters are also copied into their own fields of ss.
    	    	if (requiredParams.get(i6).equals("Event_CoordUnit")) {
    	    		ss.eventCoordUnit = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("OBS_Observatory")) {
    	    		ss.obsObservatory = reqTextFields.get(i6).getText().trim();    	    		
    	    	} else if (requiredParams.get(i6).equals("Event_Coord1")) {
    	    		ss.eventCoord1 = reqTextFields.get(i6).getText().trim();    	    		
    	    	} else if (requiredParams.get(i6).equals("Event_Coord2")) {
    	    		ss.eventCoord2 = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("Event_C1Error")) {
    	    		ss.eventC1Error = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("Event_C2Error")) {
    	    		ss.eventC2Error = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("BoundBox_C1LL")) {
    	    		ss.boundBoxllx = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("BoundBox_C2LL")) {
    	    		ss.boundBoxlly = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("BoundBox_C1UR")) {
    	    		ss.boundBoxurx = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("BoundBox_C2UR")) {
    	    		ss.boundBoxury = reqTextFields.get(i6).getText().trim();
    	    	} else if (requiredParams.get(i6).equals("Event_Probability")) {
    	    		ss.eventProbability = reqTextFields.get(i6).getText().trim();
    	    	}
    	    	
    	    	i7.next();
    	    	i6++;
    		}
    		
    		int i8 = 0;
    		for (Iterator i9 = optionalParams.iterator(); i9.hasNext();) {
    	    	ss.ParamFromTextFields.add(optionalParams.get(i8).trim());
    	    	ss.ParamValueFromTextFields.add(optTextFields.get(i8).getText().trim());
    	    	numParams++;
    	    	
    	    	if (optionalParams.get(i8).trim().equals("Event_Probability")) {
    	    		// An optional Event_Probability replaces any value set from the required list,
    	    		// even when the field is blank.
    	    		ss.eventProbability = optTextFields.get(i8).getText().trim();
    	    	}
    	    	
    	    	i9.next();
    			i8++;
    		}
    		// Records how many entries this form added, so the flat lists can be split per object;
    		// for example 4 required and 2 optional parameters add 6.
    		ss.SelectedObjectNumParams.add(numParams);
    	} else {
    		str = "DoNothing";
    	}
    	// Reset so the next form starts unsaved.
    	save = false;
    	return str;
    }
    
    /**
     * The probability typed in the field, or -1 when the text is not a number, so that the range
     * check refuses it.
     */
    private static float probability(JTextField field) {
    	try {
    		return Float.valueOf(field.getText().trim());
    	} catch (NumberFormatException e) {
    		return -1.0f;
    	}
    }
    
    private void addFields(int rowToProcess, String paramGroup, JPanel grid) {

		// Allows up to 5 fraction digits and no grouping separators, so 1234.5 shows as 1234.5 and
		// not 1,234.5.
		NumberFormat floatNumberFormat = NumberFormat.getNumberInstance();
		floatNumberFormat.setMaximumFractionDigits(5);
		floatNumberFormat.setGroupingUsed(false);
		
		NumberFormat intNumberFormat = NumberFormat.getNumberInstance();
		// No fraction digits, for whole-number parameters.
		intNumberFormat.setMaximumFractionDigits(0);
		intNumberFormat.setGroupingUsed(false);
		
		MaskFormatter mf = null;
		try {
			// Each # takes a digit; the other characters are fixed, giving a date and time
			// pattern.
			mf = new MaskFormatter("####-##-##T##:##:##Z");
		} catch (ParseException e) {
		}
		
		// Every kind of field is built on each call and only the one matching the parameter's type
		// is kept.
		JLabel tmpLabel = new JLabel();
		JTextField tmpTextField = new JTextField(10);
		JFormattedTextField tmpTextField_float = new JFormattedTextField(floatNumberFormat);
		tmpTextField_float.setColumns(10);
		JFormattedTextField tmpTextField_int = new JFormattedTextField(intNumberFormat);
		tmpTextField_int.setColumns(10);
		JFormattedTextField tmpTextField_date = new JFormattedTextField(mf);
		tmpTextField_date.setColumns(10);
				
		// REQUIRED Parameters Text Fields
		if (paramGroup.equals("required")) {
			// Appended before the lookup below, so get(rowToProcess) returns this label only when
			// the vector held exactly rowToProcess entries beforehand.
			reqTextFieldsLabels.add(tmpLabel);
										
			// "string" gets a plain field except Event_PeakTime, which gets the date mask; "float"
			// and "integer" get the number formats; any other type word gets a plain field.
			if (requiredParamsType.get(rowToProcess).equals("string")) {
				if (requiredParams.get(rowToProcess).equals("Event_PeakTime")) {
					reqTextFields.add(tmpTextField_date);
				} else {
					reqTextFields.add(tmpTextField);
				}
			}
			else if (requiredParamsType.get(rowToProcess).equals("float")) {
				reqTextFields.add(tmpTextField_float);
			}
			else if (requiredParamsType.get(rowToProcess).equals("integer")) {
				reqTextFields.add(tmpTextField_int);
			}
			else {
				reqTextFields.add(tmpTextField);
			}	
			
			reqTextFieldsLabels.get(rowToProcess).setText(requiredParams.get(rowToProcess));
			
			grid.add(reqTextFieldsLabels.get(rowToProcess));
			grid.add(reqTextFields.get(rowToProcess));
		}
		
		// OPTIONAL Parameters Text Fields
		else if (paramGroup.equals("optional")) {
			// Same steps as the required branch, using the optional vectors.
			optTextFieldsLabels.add(tmpLabel);
			
			if (optionalParamsType.get(rowToProcess).equals("string")) {
				if (optionalParams.get(rowToProcess).equals("Event_PeakTime")) {
					optTextFields.add(tmpTextField_date);
				} else {
					optTextFields.add(tmpTextField);
				}
			}
			else if (optionalParamsType.get(rowToProcess).equals("float")) {
				optTextFields.add(tmpTextField_float);
			}
			else if (optionalParamsType.get(rowToProcess).equals("integer")) {
				optTextFields.add(tmpTextField_int);
			}
			else {
				optTextFields.add(tmpTextField);
			}
			
			optTextFieldsLabels.get(rowToProcess).setText(optionalParams.get(rowToProcess));
			
			grid.add(optTextFieldsLabels.get(rowToProcess));
			grid.add(optTextFields.get(rowToProcess));
		}
	}
}
