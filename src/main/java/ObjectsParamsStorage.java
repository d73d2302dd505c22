/*
 * Collects the values used to describe an observation and its event records, and fills them in
 * when it is built. The constructor stores the passed coordinates, times, instrument and file
 * names, then reads key:value settings from the annotatorfile in ".voeventguis" under HOME. It
 * then downloads two tables into that directory, keeping the local copy when a download fails. It
 * splits the specification table into a header row, a description row and the remaining rows, and
 * uses the translation table to look up mean wavelengths for the chosen channels. Most other
 * methods overwrite single fields; two build time-stamped XML file names and two empty groups of
 * vectors.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class ObjectsParamsStorage
{
	/**
	 * One reader is reused for the annotatorfile and both tables; each openFile is paired with a
	 * closeFile before the next file is opened.
	 */
	ReadFileByLine readFile = new ReadFileByLine();
    String URLToRead = "";
    String URLContents = "";
    public int count =0;
	Vector<String> fullContents = new Vector<String>();
	Vector<String> rowInformation = new Vector<String>();
	Vector<String> ObjectsListDescription = new Vector<String>();
	Vector<String> SelectListObjectDescriptions = new Vector<String>();
	Vector<String> ObjectsList = new Vector<String>();
	
	
	String objectsChosenFromList = "";
	/**
	 * Stays -1 when the specification header has no "R/O" cell; the other column indexes default
	 * to 0 instead.
	 */
	int paramRequired = -1;
	int objectListStart = 0;
	int objectListEnd = 0;
	int parameterIndex =0;
	int requiredIndex = 0;
	int typeIndex =0;
	int voTranslationIndex =0;
	int sourceIndex =0;
	int voParamTypeIndex =0;

	Vector<Integer> SelectedObjectNumParams = new Vector<Integer>();

	Vector<String> ParamFromTextFields = new Vector<String>();
	Vector<String> ParamValueFromTextFields = new Vector<String>();
	Vector<String> XMLTagFromTextFields = new Vector<String>();
	Vector<String> SourceFromTextFields = new Vector<String>();
	Vector<String> SectionFromTextFields = new Vector<String>();
	Vector<String> ReqOptFromTextFields = new Vector<String>();
	Vector<String> FiveOrNineFromTextFields = new Vector<String>();



	Vector<String> Param = new Vector<String>();
	Vector<String> ParamValue = new Vector<String>();
	Vector<String> XMLTag = new Vector<String>();
	Vector<String> Source = new Vector<String>();
	Vector<String> Section = new Vector<String>();
	Vector<String> ReqOpt = new Vector<String>();
	Vector<String> FiveOrNine = new Vector<String>();

	Vector<String> channelIDs = new Vector<String>();
	Vector<String> channelIDsSelected = new Vector<String>();
	/**
	 * Runs parallel to channelIDs: entry k is 1 when channel k matched a translation row for the
	 * instrument and 0 otherwise.
	 */
	Vector<Integer> channelIDsMatch = new Vector<Integer>();
	/**
	 * Values are appended once per matching row, not once per channel, so index k lines up with
	 * channelIDs only when every channel matches exactly one row.
	 */
	Vector<String> meanWavel = new Vector<String>();
	Vector<String> meanWavelSelected = new Vector<String>();
	Vector<String> meanWavelUnit = new Vector<String>();
	Vector<String> meanWavelUnitSelected = new Vector<String>();
	/**
	 * These four vectors are filled row by row from the translation table, so the same index in
	 * each describes one row.
	 */
	Vector<String> channelInstrumentCheck = new Vector<String>();
	Vector<String> channelIDCheck = new Vector<String>();
	Vector<String> meanWavelCheck = new Vector<String>();
	Vector<String> meanWavelUnitCheck = new Vector<String>();

	public String boundBoxllx = "", boundBoxlly = "", boundBoxurx = "", boundBoxury = "";
	public String channelID = "";
	public String eventProbability = "";
	public String eventType = "";
	public String eventTypeInit = "";
	public String kbArchivID = "";
	public String kbArchivist = "Reserved for KB archivist: KB entry made by";
	public String kbArchivURL = "Reserved for KB archivist: URL to suppl. info.";
	public String eventCoordUnit = "";
	public String eventCoord1 = "";
	public String eventCoord2 = "";
	public String eventC1Error = "";
	public String eventC2Error = "";
	public String obsObservatory = "";
	public String frmContact = "";
	public String frmDateRun = "";
	public String frmHumanFlag = "true";
	public String frmIdentifier = "";
	public String frmInstitute = "";
	public String publisherId = "";

	public String name = "";
	public String institution = "";
	public String uri = "";
	public String address = "";
	public String telephone = "";
	public String email = "";
	public String userName = "";
	public String contrasena = "";



	public String telescope = "";
	public String instrument = "";
	public String observatory = "";
	public String infoFile = "annotatorfile";
	public String directoryName;
	/**
	 * System.getenv returns null when HOME is unset, and string concatenation then turns it into
	 * the text "null".
	 */
	public String directoryName2 = System.getenv("HOME") + File.separator + ".voeventguis" + File.separator;
	public Vector<String> helioFileName = new Vector<String>();
	public Vector<String> sotFileName = new Vector<String>();
	public String multipleFiles = "";
	public String movieName = "";
	public boolean noMovie = false;
	public String imageName = "";
	public String imageName2 = "";
	public boolean haveImage2 = false;
	public String movieUri = "";

//	Box lists	--	VOEvent
	public String xCen = "";
	public String yCen = "";
	public String fovX1 = "0";
	public String fovY1 = "0";

	
	public String obsid = "";
	/**
	 * Default list, replaced as a whole by the OBSID entry of the annotatorfile when one is
	 * present.
	 */
	public String obsidStore = "FG, FGDG, FGMG, FG Stokes, SP";
	public String obsItem = "";
	public String objects = "";
	public String description = "";
	public String obsTitle = "";
	public String citations = "";
	public String timeInterval = "";
	public String startTimeString = "";
	/**
	 * These defaults remain when the constructor receives a null start or end time.
	 */
	public String startTimeDate =  "0000/00/00";
	public String startTimeHour =  "00";
	public String startTimeMin =   "00";
	public String startTimeSec =   "00";
	public String endTimeString = "";
	public String endTimeDate =  "0000/00/00";
	public String endTimeHour =  "00";
	public String endTimeMin =   "00";
	public String endTimeSec =   "00";
	public boolean printAll = false;

	public ObjectsParamsStorage (String x, String y, String x1, String y1, String start, String end, String tele,
									String instr, String obs, String cit, String channels,
									String bLeftx, String bLefty, String bRightx, String bRighty, 
									String movie, String image, String image2, 
									boolean printAllBoolean	) throws IOException
	{

		// Each line is first read into slot 0, then the whole array is replaced by the pair
		// parseReadLine returns; the loop reuses the array this way.
		String[] splitArray = {null, null};
		
		assignXCen (x);
		assignYCen (y);
		assignFovX1 (x1);
		assignFovY1 (y1);

		assignTelescope (tele);
		assignInstrument (instr);
		assignObservatory (obs);
		assignCitations (cit);
		assignChannels (channels);
		boundBoxllx = bLeftx;
		boundBoxlly = bLefty;
		boundBoxurx = bRightx;
		boundBoxury = bRighty;

		// PWD is the first output directory; an OutputDirectory entry in the annotatorfile later
		// overrides it.
		assignDirectoryName(System.getenv("PWD"));
		startTimeString = start;
		movieName = movie;
		imageName = image;
		imageName2 = image2;
		printAll = printAllBoolean;
		if (start != null)
			assignTime (start, "start");
		if (end != null)
			assignTime (end, "end");

		if (movieName.equalsIgnoreCase("none") )
		{
			noMovie = true;
		}
		if (!imageName2.equalsIgnoreCase("") )
		{
			haveImage2 = true;
		}

	// Reads the user's annotator information (publisher ID, name, institution,
	// uri, address, telephone, email, user name, OBSID list and output directory)
	// from the annotatorfile in the ".voeventguis" directory, creating the
	// directory first if it does not exist yet.

		File dirFile = new File(directoryName2);
		File listOfInfo =  new File(directoryName2 + infoFile);
	    try
	    {
	    	// mkdirs also creates missing parent directories; if it fails it returns false, and
	    	// the catch also swallows exceptions, so a missing directory only shows up when files
	    	// are opened later.
	    	if (!dirFile.isDirectory())
	    		dirFile.mkdirs();
	    }
	    catch(Exception e) {}


			// Without an annotatorfile, the user fields keep their empty defaults and obsidStore
			// keeps its default list.
			if (listOfInfo.isFile() == true)
			{
				readFile.openFile(directoryName2 + infoFile);
				while ((splitArray[0] = readFile.readLine()) != null)
				{
					splitArray = readFile.parseReadLine(splitArray[0],':');
					if (splitArray[0] != null)
					{
						// Keys are matched case-insensitively, unknown keys are skipped, and a
						// repeated key leaves the last value read.
						if (splitArray[0].equalsIgnoreCase("PublisherID"))
							assignPublisherID (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("Name"))
							assignName (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("Institution"))
							assignInstitution (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("Uri"))
							assignUri (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("Address"))
							assignAddress (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("Telephone"))
							assignTelephone (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("Email"))
							assignEmail (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("UserName"))
							assignUserName (splitArray[1].trim());
						else if (splitArray[0].equalsIgnoreCase("OBSID"))
						{
							obsidStore = splitArray[1].trim();
						}
						else if (splitArray[0].equalsIgnoreCase("OutputDirectory"))
						{
							assignDirectoryName(splitArray[1].trim());
						}
					}
				}
				readFile.closeFile();
			}
//	AT THIS POINT, THE ANNOTATORFILE SHOULD BE READ IN, INCLDUING VALUES
		// The system property hpkb.data.url replaces the part before the file name, so the tables can
		// be fetched from another server.
		URLToRead = System.getProperty("hpkb.data.url", "http://hpkb-data.example/software/data")
			+ "/VOEvent_Spec.txt";
		// If the download fails, the local copy from an earlier start is left as it is, and the
		// local copy is what gets read.
        boolean createFile = true;
		try
		{
            URLContents = IOUtil.readUrl(URLToRead);
        }
        catch (Exception e)
        {
              System.out.println("URL:  " + URLToRead + " not found.");
              createFile = false;
        }
                
        // createFile acts as the guard: pout is used only when both the download and the file
        // creation succeeded, so it is never dereferenced while still null.
        PrintWriter pout = null;
        if (createFile == true)
        {
            try
            {
            	File dirFile2 = new File(directoryName2);
        	    if (!dirFile2.isDirectory())
            		dirFile2.mkdirs();
                File specFile = new File(directoryName2 + "/VOEvent_Spec.txt");
                // createNewFile does nothing when the file already exists; the FileWriter below
                // still empties it.
                specFile.createNewFile();
                // FileWriter truncates, so the local copy is rewritten on every download.
                pout = new PrintWriter(new FileWriter(specFile));
            }
            catch (Exception e)
            {
                 System.out.println("VOEvent_Spec.txt not created!");
                 createFile = false;
            }
        }
        if (createFile == true)
        {
        	// trim drops leading and trailing whitespace from the download, and println adds back
        	// a single line end.
        	pout.println(URLContents.trim());
        	pout.close();
         }

                
	    readFile.openFile(directoryName2 + "VOEvent_Spec.txt");
		while ((splitArray[0] = readFile.readLine()) != null )
		{
			
 			// Rows with these prefixes are dropped, so only the remaining rows reach ObjectsList,
 			// ObjectsListDescription and fullContents.
 			if ( (!splitArray[0].startsWith("Heliophysics")) && (!splitArray[0].startsWith("--------------")) &&
					(!splitArray[0].startsWith("KB_Archiv")) && (!splitArray[0].startsWith("Event_Type")) &&
					(!splitArray[0].startsWith("Event_StartTime")) && (!splitArray[0].startsWith("Event_EndTime")) &&
					(!splitArray[0].startsWith("Event_Coord")) && (!splitArray[0].startsWith("Event_C1")) &&
					(!splitArray[0].startsWith("Event_C2")) && (!splitArray[0].startsWith("FRM_")) &&
					(!splitArray[0].startsWith("Bound")) && (!splitArray[0].startsWith("OBS_")) &&
					(!splitArray[0].startsWith("ChainCode")) )
			{
				// This test is a substring match and comes first, so any kept row containing
				// "Parameter" anywhere is split into the header, even if it also contains
				// "Full_Name". More than one such row would append more cells and shift the column
				// indexes.
				if (splitArray[0].indexOf("Parameter") >= 0)
				{
					splitString(splitArray[0], ",", ObjectsList);
				}
				else if (splitArray[0].indexOf("Full_Name") >= 0)
				{
					splitString(splitArray[0], ",", ObjectsListDescription);
				}
				else
				{
					fullContents.add(splitArray[0]);
				}
			}
		}
		readFile.closeFile();

//	Reading in ChannelID_MeanWavel_Translation.txt	
		URLToRead = System.getProperty("hpkb.data.url", "http://hpkb-data.example/software/data")
			+ "/ChannelID_MeanWavel_Translation.txt";
        // As with the spec, a failed download leaves the local copy as it is.
        createFile = true;
        try
        {
             URLContents = IOUtil.readUrl(URLToRead);
        }
        catch (Exception e)
        {
        	System.out.println("URL:  " + URLToRead + " not found.");
        	createFile = false;
        }
        
        PrintWriter outFile = null;
        if (createFile == true)
        {
            try
            {
    	         File dirFile3 = new File(directoryName2);
    	         if (!dirFile3.isDirectory())
    	        	 dirFile3.mkdirs();
                 File transFile = new File(directoryName2 + "/ChannelID_MeanWavel_Translation.txt");
                 transFile.createNewFile();
                 outFile = new PrintWriter(new FileWriter(transFile));
            }
            catch (Exception e)
            {
            	System.out.println("ChannelID_MeanWavel_Translation.txt not created!");
                createFile = false;
            }
        }
        if (createFile == true)
        {
        	outFile.println(URLContents.trim());
            outFile.close();
        }
             
		readFile.openFile(directoryName2 + "ChannelID_MeanWavel_Translation.txt");
		while ((splitArray[0] = readFile.readLine()) != null )
		{
			// Each kept row needs at least five comma-separated cells: cells 1 to 4 are stored,
			// cell 0 is ignored, and a shorter row makes get throw ArrayIndexOutOfBoundsException.
			if ( (!splitArray[0].startsWith("HPKB")) && (!splitArray[0].startsWith("--------------")) &&
					(!splitArray[0].startsWith("OBS_")) )
			{
				Vector<String> ChannelIDTranslation = new Vector<String>();
				splitString(splitArray[0], ",", ChannelIDTranslation);
				channelInstrumentCheck.add(ChannelIDTranslation.get(1));
				channelIDCheck.add(ChannelIDTranslation.get(2));
				meanWavelCheck.add(ChannelIDTranslation.get(3));
				meanWavelUnitCheck.add(ChannelIDTranslation.get(4));
			}
		}
		readFile.closeFile();

		// Adds one 0 flag per channel so that set(k, 1) below has an index to overwrite.
		for (String channelIDs_it : channelIDs)
		{
				channelIDsMatch.add(0);//Assume no match at first	
		}
		int k=0;int index=0;


		// The loop variables go unused; k and index count the positions. Example: channels
		// "C1,C2", instrument "I" and rows (I,C2,5,u) and (J,C1,7,u) give meanWavel ["5"] and
		// channelIDsMatch [0,1]. Both the instrument and the channel comparisons use equals, so
		// case matters.
		for (String channelIDs_it : channelIDs)
		{
			for (String channelInstrumentCheck_it:channelInstrumentCheck)
			{
				if (channelInstrumentCheck.get(index).equals(instrument))
				{
					if (channelIDCheck.get(index).equals(channelIDs.get(k)))
					{
						meanWavel.add(meanWavelCheck.get(index));
						meanWavelUnit.add(meanWavelUnitCheck.get(index));
						channelIDsMatch.set(k, 1); //Mark this channel as matched
					}
				}
				index++;
			}
			// Resets the row counter so that the next channel scans the table again from its first
			// row.
			index=0;
			k++;
		}
		
        // This must run last, because it reads the ObjectsList and ObjectsListDescription filled
        // from the specification table above.
        assignColumnValues();
	}
	
	public void assignPublisherID(String id)
	{
		publisherId = id;
	}
	
	public void assignName(String namePerson)
	{
		name = namePerson;
	}
	
	public void assignInstitution(String title)
	{
		institution = title;
	}
	
	public void assignUri(String space)
	{
		uri = space;
	}
	
	public void assignAddress(String address2)
	{
		address = address2;
	}

	public void assignTelephone(String phone)
	{
		telephone = phone;
	}
	
	public void assignEmail(String emailAddress)
	{
		email = emailAddress;
	}
	
	public void assignUserName(String username2)
	{
		userName = username2;
	}

	public void assignContrasena(String contrasena2)
	{
		contrasena = contrasena2;
	}

	public void assignDirectoryName(String directory)
	{
		directoryName = directory;
	}
	
	public void assignHelioFileName(int pos, String input, String event)
	{
		// A new formatter is made on each call, and the stamp has one-second resolution, so two
		// calls with the same arguments in the same second give the same name.
		Date today = new Date();
		SimpleDateFormat fileStamp = new SimpleDateFormat ("yyyyMMdd_HHmmss");
		// Example: input "/out/", eventTypeInit "", event "E" and name "A B" give "/out/E_AB_"
		// followed by the yyyyMMdd_HHmmss stamp and ".xml".
		String outputFileName = (input + eventTypeInit + event + "_" + name.replace(" ", "") +
									"_" + fileStamp.format(today) + ".xml");
		// Vector.add(pos, ...) inserts and shifts later names up; pos must lie between 0 and the
		// current size, or ArrayIndexOutOfBoundsException is thrown.
		helioFileName.add(pos,outputFileName);
		
	}

	public void assignSOTFileName(int pos, String input, String event)
	{
		Date today = new Date();
		SimpleDateFormat fileStamp = new SimpleDateFormat ("yyyyMMdd_HHmmss");
		// Same naming as assignHelioFileName but with "VOEvent_" placed after input; names go into
		// sotFileName at pos with the same range rule.
		String outputFileName = (input + "VOEvent_" + eventTypeInit + event + "_" + name.replace(" ", "") +
									"_" + fileStamp.format(today) + ".xml");
		sotFileName.add(pos,outputFileName);
		
	}
	
	public void assignMovieName(String mName)
	{
		movieName = mName;
	}	
		
	public void assignMovieUri(String movieLocation)
	{
		movieUri = movieLocation;
	}	
	
	public void assignXCen (String xCentre)
	{
		xCen = xCentre;
	}

	public void assignYCen (String yCentre)
	{
		yCen = yCentre;
	}

	public void assignFovX1 (String x1Offset)
	{
		fovX1 = x1Offset;
	}

	public void assignFovY1 (String y1Offset)
	{
		fovY1 = y1Offset;
	}

	
	public void assignObsId(String id)
	{
		obsid = id;
	}

	public void assignObsItem(String item)
	{
		// Matching ignores case and sets the exact spelling used in the default obsidStore list;
		// any other value leaves obsItem unchanged.
		if (item.equalsIgnoreCase("sp"))
				obsItem = "SP";
		else if (item.equalsIgnoreCase("fg"))
				obsItem = "FG";
		else if (item.equalsIgnoreCase("fgdg"))
				obsItem = "FGDG";
		else if (item.equalsIgnoreCase("fgmg"))
				obsItem = "FGMG";
		else if (item.equalsIgnoreCase("fg_stokes"))
				obsItem = "FG Stokes";	
	}
		
	public void assignObsTitle(String title)
	{
		obsTitle = title;
	}

	public void assignTimeInterval(String time)
	{
		timeInterval = time;
	}
	
	public void assignObjects(String item)
	{
		objects = item;
	}

	public void assignDescription(String description2)
	{
		description = description2;
	}

	public void assignTelescope(String t)
	{
		telescope = t;
	}

	public void assignInstrument(String i)
	{
		instrument = i;
	}

	public void assignObservatory(String o)
	{
		observatory = o;
	}

	public void assignCitations(String c)
	{
		citations = c;
	}
	
	public void assignEventProbability(String eProb)
	{
		eventProbability = eProb;
	}

	public void assignEventType(String eType)
	{
		eventType = eType;
	}

	public void assignKBArchivist(String eve)
	{
		kbArchivist = eve;
	}

	public void assignKBArchivID(String eve)
	{
		kbArchivID = eve;
	}

	public void assignKBArchivURL(String eve)
	{
		kbArchivURL = eve;
	}

	public void assignEventCoordUnit(String eve)
	{
		eventCoordUnit = eve;
	}

	public void assignEventCoord1(String eve)
	{
		eventCoord1 = eve;
		// This setter and the FRM and observatory setters below also print the new value to
		// standard output.
		System.out.println("EventCoord1:  " + eventCoord1);
	}

	public void assignEventCoord2(String eve)
	{
		eventCoord2 = eve;
		System.out.println("EventCoord2:  " + eventCoord2);
	}

	public void assignOBSObservatory (String eve)
	{
		obsObservatory = eve;
		System.out.println("OBSObservatory:  " + obsObservatory);
	}

	public void assignFRMContact (String eve)
	{
		frmContact = eve;
		System.out.println("FRMContact:  " + frmContact);
	}

	public void assignFRMDateRun (String eve)
	{
		frmDateRun = eve;
		System.out.println("FRMDateRun:  " + frmDateRun);
	}

	public void assignFRMHumanFlag (String eve)
	{
		frmHumanFlag = eve;
		System.out.println("FRMHumanFlag:  " + frmHumanFlag);
	}

	public void assignFRMIdentifier (String eve)
	{
		frmIdentifier = eve;
		System.out.println("FRMIdentifier:  " + frmIdentifier);
	}

    public void assignFRMInstitute (String eve)
	{
		frmInstitute = eve;
		System.out.println("FRMInstitute:  " + frmInstitute);
	}

    public void assignChannels(String channels)
	{
		// Appends to channelIDs without clearing it, so repeated calls add up; the constructor
		// matches wavelengths only for the channels present when it runs.
		splitString(channels, ",", channelIDs);
	}
	
	
	/**
	 * Finds where each named column sits in the header row; when a name appears twice, the later
	 * position wins.
	 */
	private void assignColumnValues()
	{
		int k=0;
		for (String ObjectsList_it : ObjectsList)
		{
			if (ObjectsList.get(k).equals("R/O"))
			{
				paramRequired = k;
				requiredIndex = k;
			}
			else if (ObjectsList.get(k).equals("Type"))
			{
				objectListStart = k + 1;
				typeIndex = k;
			}
			else if (ObjectsList.get(k).equals("Source"))
			{
				objectListEnd = k;
				sourceIndex = k;
			}
			else if (ObjectsList.get(k).equals("Parameter"))
			{
				parameterIndex = k;
			}
			else if (ObjectsList.get(k).equals("VOTranslation"))
			{
				voTranslationIndex = k;
			}
			else if (ObjectsList.get(k).equals("VOParamType"))
			{
				voParamTypeIndex = k;
			}
			k++;
		}
		
		
		// Example: header "Parameter, R/O, Type, X, Y, Source" gives Type at 2, so start 3, and
		// Source at 5, so end 5; the description cells at 3 and 4 are copied. When neither name is
		// found, both stay 0 and nothing is copied. ObjectsListDescription must hold at least end
		// entries, or get throws.
		cleanVector(SelectListObjectDescriptions, ObjectsListDescription, objectListStart, objectListEnd);
	}
	
	
	public void assignTime(String time, String pointOfTime)
	{
		// Only "start" and "end" are recognised; any other pointOfTime changes nothing.
		if (pointOfTime.equals("start"))
		{
			// Expects at least 19 characters, laid out like "2010-05-01T12:34:56": that example
			// gives "2010/05/01", "12", "34" and "56". The separator characters at positions 10,
			// 13 and 16 are not checked, and a shorter string throws
			// StringIndexOutOfBoundsException.
			startTimeDate = time.substring(0,10).replace('-','/');	
			startTimeHour = time.substring(11,13);	
			startTimeMin = time.substring(14,16);	
			startTimeSec = time.substring(17,19);	
		}
		else if ( (pointOfTime.equals("end")) && (!time.equals(null)))
		{
			endTimeDate = time.substring(0, 10).replace('-','/');	
			endTimeHour = time.substring(11,13);	
			endTimeMin = time.substring(14,16);	
			endTimeSec = time.substring(17,19);	
		}		
	}
	
	private void splitString(String splitMe, String deliminator, Vector<String> addTo)
	{
		// split takes a regular expression and drops trailing empty pieces; an empty input still
		// yields one empty piece, so assignChannels("") adds one empty channel id.
		String[] splitArray = splitMe.split(deliminator);
		for (int k=0; k<splitArray.length; k++)
		{
			addTo.add(splitArray[k].trim());		
		}
	}
    /**
     * Copies from[startPoint..endPoint-1] into to; copies nothing when startPoint >= endPoint.
     */
    private void cleanVector(Vector<String> to, Vector<String> from, int startPoint, int endPoint)
	{
		for (int i = startPoint; i < endPoint; i++)
		{
			to.add(from.get(i));
		}
	}

	/**
	 * Empties the seven FromTextFields vectors and SelectedObjectNumParams; the Param to
	 * FiveOrNine group is left untouched.
	 */
	public void clearAll()
	{

		ParamFromTextFields.clear();
		ParamValueFromTextFields.clear();
		XMLTagFromTextFields.clear();
		SourceFromTextFields.clear();
		SectionFromTextFields.clear();
		ReqOptFromTextFields.clear();
		FiveOrNineFromTextFields.clear();
		
		SelectedObjectNumParams.clear();
	}

	/**
	 * Empties the Param to FiveOrNine group only; the FromTextFields vectors and
	 * SelectedObjectNumParams keep their contents.
	 */
	public void clearToWrite()
	{

		Param.clear();
		ParamValue.clear();
		XMLTag.clear();
		Source.clear();
		Section.clear();
		ReqOpt.clear();
		FiveOrNine.clear();
	}
	
}
