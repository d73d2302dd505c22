/*
 * Writes VOEvent XML files that describe an annotated observation, one file per call, from fields
 * and parallel parameter lists held in an ObjectsParamsStorage. writeFile builds a full event with
 * Who, What, WhereWhen, How, Why, Citations and Reference parts, and picks rows from the session's
 * parameter tables by section name, required/optional flag and group code. writeSOTFile writes a
 * shorter observation record from fixed session fields and leaves several elements empty. Both
 * methods build a file name from the directory, event type initials, channel id, session name and
 * a timestamp, create the directory if it is missing, and print line by line through a PrintWriter
 * kept in an instance field. Text values pass through escapeXml before they go into elements or
 * attributes, but parameter names used as element names are written as given.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Each write method sets its own file handles and writer before it writes, so the fields only hold
 * the state left by the most recent call.
 */
public class PrintVOEventTrace {
	
	
	/**
	 * Full path of the file that writeFile last tried to create; writeSOTFile builds its name in a
	 * local variable and does not change this field.
	 */
	String fileName;
	
	/**
	 * Writer for the file in progress; a write method replaces it once the file is opened and
	 * closes it after the last line.
	 */
	PrintWriter outputStream = null;
	File fileToWrite = null;
	File directoryToWrite = null;
	/**
	 * Row index into the session's parallel parameter lists. Every pass in writeFile sets it to 0
	 * and adds one for each row, matched or not, so it stays in step with the for-each over the
	 * list being walked.
	 */
	int countSection = 0;
	/**
	 * Stays true until a Group pass prints its first matching row. It decides whether the opening
	 * Group tag is still owed and, after the loop, whether a closing tag is needed.
	 */
	boolean firstTime = true;
	
	/**
	 * Replaces the five predefined XML entities, so the result can go into element text and into
	 * double-quoted attributes alike. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(Object value) {
		// String.valueOf turns a null argument into the text null rather than throwing, so a
		// missing session field shows up as null in the output.
		String text = String.valueOf(value);
		// The input length is only a starting capacity; each escaped entity makes the result
		// longer than the input.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	
	/**
	 * Writes one complete VOEvent for the session to a new file in directory. The directory is
	 * joined to the file name with no separator added, so it must end with one. channelid goes
	 * into both the file name and the How data block, and meannum and wavelunit are printed only
	 * there. Sections follow a fixed order, and each parameter pass scans every row of the session
	 * tables.
	 */
	public void writeFile (String directory, ObjectsParamsStorage currentSession, String channelid, String meannum, String wavelunit) {
			
		countSection=0;
		
		// One Date feeds both the file-name stamp and FRM_DateRun, so the two always name the same
		// moment.
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The stamp only has one-second resolution, so two calls with the same type, channel and
		// name in the same second get the same file name.
		SimpleDateFormat fileStamp = new SimpleDateFormat ("yyyyMMdd_HHmmss");
		
		//start of file creating stuff....
		
		//setting filename
		fileName = directory+currentSession.eventTypeInit+channelid+"_"+currentSession.name.replace(" ","")+"_"+fileStamp.format(date)+".xml";
		
		// A failure to make the directory, the file or the writer ends in the catch below.
		try {
				directoryToWrite = new File(directory);
				
				if (!directoryToWrite.isDirectory()){
				// If mkdirs cannot make the path, createNewFile below throws an IOException, and
				// the catch handles it.
				directoryToWrite.mkdirs();
				}
				//filename assigned variable used to create new file and the new file opened for writing
				fileToWrite = new File(fileName);
				// createNewFile returns false when the file already exists; the FileWriter then
				// truncates it, so a repeated name replaces the earlier event.
				fileToWrite.createNewFile();
				outputStream = new PrintWriter(new FileWriter(fileToWrite));
		}catch (Exception e){
			// Nothing is written; the caller finds the file missing and reports it.
			System.out.println("\n"+ fileName +" not created!  "+ e);
			// Returning here means none of the printing below runs unless a file and writer were
			// opened for this call.
			return;
		}
		
		// end of file creating commands
		
		outputStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		// Cuts at the last dot, so only ".xml" is dropped and a dot in eventTypeInit, channelid or
		// name stays in the ivorn.
		int extraindex = fileToWrite.getName().lastIndexOf('.');
		
		// file name without extension is used in the ivorn
		String baseName = fileToWrite.getName().substring(0,extraindex);
		outputStream.println("<voe:VOEvent ivorn=\"ivo://helio-informatics.org/"+escapeXml(baseName)+"\" "
				+"\n\trole=\"observation\" version=\"1.1\" xmlns:voe=\"http://www.ivoa.net/xml/VOEvent/v1.1\""
				+"\n\txmlns:lmsal=\"http://helio-informatics.org/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+"\n\txsi:schemaLocation=\"http://www.ivoa.net/xml/VOEvent/v1.1 http://www.ivoa.net/xml/VOEvent/VOEvent-v1.1.xsd\">");
 
		outputStream.println("");
		
		outputStream.println("<!--This is a VOEvent, generated from the annotation process. -->");
		
		outputStream.println("");
		outputStream.println("	<Who>"); 
		outputStream.println("		<!-- Data pertaining to curation -->");   
		// These three curation elements hold fixed placeholder text, not session data.
		outputStream.println("		<Name>Reserved for KB archivist: KB entry made by</Name>");
		outputStream.println("		<AuthorIVORN>Reserved for KB archivist: URL to suppl. info.</AuthorIVORN>");
		outputStream.println("		<Date>Reserved for KB archivist: KB entry date</Date>");
		outputStream.println("		<PublisherID>"+escapeXml(currentSession.publisherId)+"</PublisherID>");  
		outputStream.println("");  
		
		outputStream.println("		<Contact>");
		outputStream.println("			<Name>"+escapeXml(currentSession.name)+"</Name>");
		outputStream.println("			<Institution>"+escapeXml(currentSession.institution)+"</Institution>");
		outputStream.println("			<Communication>");
		outputStream.println("				<Uri>"+escapeXml(currentSession.uri)+"</Uri>");
		outputStream.println("				<AddressLine>"+escapeXml(currentSession.address)+"</AddressLine>");
		outputStream.println("				<Telephone>"+escapeXml(currentSession.telephone)+"</Telephone>");
		outputStream.println("				<Email>"+escapeXml(currentSession.email)+"</Email>");
		outputStream.println("			</Communication>");
		outputStream.println("		</Contact>");
		
		//pulling who parms...
		
		countSection=0;
		// Required who rows are rows whose Section is who, ReqOpt is r and XMLTag is -. Param is
		// written unescaped as the element name, so it must already be a valid XML name; only the
		// value is escaped. All the lists read by index must have at least as many entries as
		// Section.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("who") && currentSession.ReqOpt.get(countSection).equals("r") && currentSession.XMLTag.get(countSection).equals("-"))
				outputStream.println("		<"+currentSession.Param.get(countSection)+">"+escapeXml(currentSession.ParamValue.get(countSection))+"</"+currentSession.Param.get(countSection)+">");
			countSection++;
		}
		
		//pulling who required parms...
		countSection=0;
		firstTime=true;
		// Optional who rows with FiveOrNine 9 go into a Group named eventType plus _required. The
		// Group opens only on the first match, so no empty Group appears when no row matches.
		// FiveOrNine is read only for rows that pass the first three tests, because && stops at
		// the first false test.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("who") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("9")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_required\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
		}
		// Closes the Group only if the loop above opened it.
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		//pulling who optional parms...
		countSection=0;
		firstTime=true;
		// Same pass for FiveOrNine 5, which gives the _optional Group; a row whose FiveOrNine is
		// neither 5 nor 9 lands in neither Group.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("who") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("5")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_optional\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
		}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		outputStream.println("");
		// Telescope and Instrument come after the parameter Groups, as the last entries of Who.
		outputStream.println("		<lmsal:Telescope>"+escapeXml(currentSession.telescope)+"</lmsal:Telescope>");
		outputStream.println("		<lmsal:Instrument>"+escapeXml(currentSession.instrument)+"</lmsal:Instrument>");
		outputStream.println("	</Who>");
		
		outputStream.println("");
		outputStream.println("");
		
		outputStream.println("	<What>");
		outputStream.println("		<!-- Data pertaining to what was observed, measured. -->");
     	// Observation id, title and objects are fixed session fields and come before any table
     	// rows in What.
     	outputStream.println("		<lmsal:obsId>"+escapeXml(currentSession.obsid)+"</lmsal:obsId>");
     	outputStream.println("		<lmsal:OBSTITLE>"+escapeXml(currentSession.obsTitle)+"</lmsal:OBSTITLE>");
     	outputStream.println("		<lmsal:objects>"+escapeXml(currentSession.objects)+"</lmsal:objects>");
		
		outputStream.println("");
		//pulling out what required parms
		countSection=0;
		// Required what rows, chosen by the same r and - tests as the who pass and written as bare
		// elements.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("what") && currentSession.ReqOpt.get(countSection).equals("r") && currentSession.XMLTag.get(countSection).equals("-"))
				outputStream.println("		<"+currentSession.Param.get(countSection)+">"+escapeXml(currentSession.ParamValue.get(countSection))+"</"+currentSession.Param.get(countSection)+">");
			countSection++;
		}
		
		//pulling out what 09 parms
		countSection=0;
		firstTime=true;
		// The what Groups follow the who pattern. Group names depend only on eventType, so every
		// section can hold its own _required and _optional Group with the same names.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("what") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("9")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_required\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
		}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}

		//pulling out what optional parms
		countSection=0;
		firstTime=true;
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("what") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("5")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_optional\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
		}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		outputStream.println("	</What>");
		outputStream.println("");
		outputStream.println("");
		outputStream.println("	<WhereWhen>");
		outputStream.println("		<!-- Data pertaining to when and where something occured -->");
		
		// The observatory value is used as the id of both ObservatoryLocation and
		// ObservationLocation.
		outputStream.println("		<ObservatoryLocation id=\""+escapeXml(currentSession.observatory)+"\"/>");
		outputStream.println(""); 
		
		//cartesian bounding box
		outputStream.println("		<ObsDataLocation>");
		outputStream.println("		<ObservationLocation id=\""+escapeXml(currentSession.observatory)+"\">");
		// xCen and yCen appear twice, as lmsal elements here and again as C1 and C2 of Position2D.
		outputStream.println("			<lmsal:xCen>"+escapeXml(currentSession.xCen)+"</lmsal:xCen>	<!-- xcen and ycen from FITS -->");
		outputStream.println("			<lmsal:yCen>"+escapeXml(currentSession.yCen)+"</lmsal:yCen>");
		outputStream.println("			<lmsal:xFov>"+escapeXml(currentSession.fovX1)+"</lmsal:xFov>	<!-- computed field of view.  pixel size * # pixels -->");
		outputStream.println("			<lmsal:yFov>"+escapeXml(currentSession.fovY1)+"</lmsal:yFov>");
		outputStream.println("			<AstroCoords coord_system_id=\"UTC-HPC-TOPO\">");
		outputStream.println("				<Time>");
		// timeInterval is written as stored; writeSOTFile instead rewrites its separators.
		outputStream.println("					<TimeInterval>"+escapeXml(currentSession.timeInterval)+"</TimeInterval>");
		outputStream.println("				</Time>");
		outputStream.println("");
		outputStream.println("				<Position2D unit=\""+escapeXml(currentSession.eventCoordUnit)+"\">");
		outputStream.println("					<Value2>");
		outputStream.println("						<C1>"+escapeXml(currentSession.xCen)+"</C1>");
		outputStream.println("						<C2>"+escapeXml(currentSession.yCen)+"</C2>");
		outputStream.println("					</Value2>");
		outputStream.println("					<Error2>");
		outputStream.println("						<C1>"+escapeXml(currentSession.eventC1Error)+"</C1>");
		outputStream.println("						<C2>"+escapeXml(currentSession.eventC2Error)+"</C2>");
		outputStream.println("					</Error2>");
		outputStream.println("				</Position2D>");
		outputStream.println("				<SpatialRegion>");
        outputStream.println("					<Region>Box</Region>");
        outputStream.println("					<!-- Coordinates of lower-left corner of bounding box -->");
        outputStream.println("					<Value2>");
        // The Box region is given by two corners, lower-left first, then upper-right.
        outputStream.println("						<C1>"+escapeXml(currentSession.boundBoxllx)+"</C1>");
        outputStream.println("						<C2>"+escapeXml(currentSession.boundBoxlly)+"</C2>");
        outputStream.println("					</Value2>");
        outputStream.println("					<!-- Coordinates of upper-right corner of bounding box -->");
        outputStream.println("					<Value2>");
        outputStream.println("						<C1>"+escapeXml(currentSession.boundBoxurx)+"</C1>");
        outputStream.println("						<C2>"+escapeXml(currentSession.boundBoxury)+"</C2>");
        outputStream.println("					</Value2>");
        outputStream.println("				</SpatialRegion>");
		outputStream.println("			</AstroCoords>");
		outputStream.println("		</ObservationLocation>");
		outputStream.println("		</ObsDataLocation>");
		outputStream.println("");
		
		//pulling out wherewhen required parms
		countSection=0;
		// Required wherewhen rows follow ObsDataLocation but still sit inside WhereWhen.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("wherewhen") && currentSession.ReqOpt.get(countSection).equals("r") && currentSession.XMLTag.get(countSection).equals("-"))
				outputStream.println("		<"+currentSession.Param.get(countSection)+">"+escapeXml(currentSession.ParamValue.get(countSection))+"</"+currentSession.Param.get(countSection)+">");
			countSection++;
			}
		
		//pulling out wherewhen 09 parms
		countSection=0;
		firstTime=true;
		for (Object section : currentSession.Section){
			// Optional wherewhen rows with FiveOrNine 9, under the same _required Group name as in
			// the other sections.
			if (currentSession.Section.get(countSection).equals("wherewhen") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("9")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_required\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
			}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		//pulling out wherewhen optional parms
		countSection=0;
		firstTime=true;
		for (Object section : currentSession.Section){
			// Optional wherewhen rows with FiveOrNine 5, under the _optional Group name.
			if (currentSession.Section.get(countSection).equals("wherewhen") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("5")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_optional\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
			}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
			
		outputStream.println("	</WhereWhen>");
		
		outputStream.println("");
		outputStream.println("	<How>");
		outputStream.println("		<!-- Data pertaining to how the feature/event detection was performed -->");
		outputStream.println("");
		outputStream.println("		<lmsal:data>");
		// The three method arguments are written here unchanged apart from escaping; the
		// instrument comes from the session.
		outputStream.println("			<lmsal:OBS_ChannelID>"+ escapeXml(channelid) +"</lmsal:OBS_ChannelID>");
		outputStream.println("			<lmsal:OBS_Instrument>"+escapeXml(currentSession.instrument)+"</lmsal:OBS_Instrument>");
		outputStream.println("			<lmsal:OBS_MeanWavel>"+escapeXml(meannum)+"</lmsal:OBS_MeanWavel>");
		outputStream.println("			<lmsal:OBS_WavelUnit>"+escapeXml(wavelunit)+"</lmsal:OBS_WavelUnit>");
		
		
		//pulling out required parms for data
		countSection=0;
		// Required how rows go into lmsal:data only when Source is data, and an lmsal: prefix is
		// added to the Param name. Source is read only for rows that pass the first three tests. A
		// required how row whose Source is neither data nor method is printed in neither block.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("how") && currentSession.ReqOpt.get(countSection).equals("r") && currentSession.XMLTag.get(countSection).equals("-")
				&& currentSession.Source.get(countSection).equals("data"))
				outputStream.println("			<lmsal:"+currentSession.Param.get(countSection)+">"+escapeXml(currentSession.ParamValue.get(countSection))+"</lmsal:"+currentSession.Param.get(countSection)+">");
			countSection++;
		}
		outputStream.println("		</lmsal:data>");
		outputStream.println("");
		outputStream.println("		<lmsal:method>"); 
	    // FRM_Name, FRM_Contact and FRM_Identifier all take the session name.
	    outputStream.println("			<lmsal:FRM_Name>"+escapeXml(currentSession.name)+"</lmsal:FRM_Name>");
	    // Uses the same Date as the file stamp, formatted with milliseconds and a quoted Z.
	    outputStream.println("			<lmsal:FRM_DateRun>"+formatter.format(date)+"</lmsal:FRM_DateRun>");
	    outputStream.println("			<lmsal:FRM_HumanFlag>"+escapeXml(currentSession.frmHumanFlag)+"</lmsal:FRM_HumanFlag>");
	    outputStream.println("			<lmsal:FRM_Institute>"+escapeXml(currentSession.institution)+"</lmsal:FRM_Institute>");
	    outputStream.println("			<lmsal:FRM_Contact>"+escapeXml(currentSession.name)+"</lmsal:FRM_Contact>");
	    outputStream.println("			<lmsal:FRM_Identifier>"+escapeXml(currentSession.name)+"</lmsal:FRM_Identifier>");
	    outputStream.println("			<lmsal:FRM_ParamSet>n/a</lmsal:FRM_ParamSet>");
		
		//pulling out figure of merits for method
		countSection=0;
		// Required how rows whose Source is method go into lmsal:method in the same prefixed form.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("how") && currentSession.ReqOpt.get(countSection).equals("r") && currentSession.XMLTag.get(countSection).equals("-")
				&& currentSession.Source.get(countSection).equals("method"))
				outputStream.println("			<lmsal:"+currentSession.Param.get(countSection)+">"+escapeXml(currentSession.ParamValue.get(countSection))+"</lmsal:"+currentSession.Param.get(countSection)+">");
			countSection++;
		}
		outputStream.println("		</lmsal:method>");
		
		
		
		//pulling out how 09 parms
		countSection=0;
		firstTime=true;
		// The how Groups come after lmsal:method and sit directly inside How, not inside data or
		// method.
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("how") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("9")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_required\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
			}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		//pulling out how optional parms
		countSection=0;
		firstTime=true;
		for (Object section : currentSession.Section){
			if (currentSession.Section.get(countSection).equals("how") && currentSession.ReqOpt.get(countSection).equals("o")
			   		&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("5")  ){
						if (firstTime) {
							outputStream.println("");
							outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_optional\">");
							firstTime =false;
						}
				   		
				   		outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
			}
			countSection++;
			}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		
		
		outputStream.println("	</How>");
		
		outputStream.println("");
		outputStream.println("	<Why>");
		// eventProbability fills the probability attribute, and escapeXml handles quotes in it.
		outputStream.println("		<Inference probability=\""+escapeXml(currentSession.eventProbability)+"\"/>"); 
		outputStream.println("		<Concept>"+escapeXml(currentSession.eventType)+"</Concept>");
		// Joins the initials and the full type with a colon and a space; for example, FL and Flare
		// give FL: Flare.
		outputStream.println("		<lmsal:EVENT_TYPE>"+escapeXml(currentSession.eventTypeInit)+": "+escapeXml(currentSession.eventType)+"</lmsal:EVENT_TYPE>");
				
		//pulling out why required parms
		countSection=0;
		for (Object section : currentSession.Section){
			// Required why rows get the lmsal: prefix, as in How; the who, what and wherewhen
			// passes print Param as it is.
			if (currentSession.Section.get(countSection).equals("why") && currentSession.ReqOpt.get(countSection).equals("r")&& currentSession.XMLTag.get(countSection).equals("-"))
				outputStream.println("		<lmsal:"+currentSession.Param.get(countSection)+">"+escapeXml(currentSession.ParamValue.get(countSection))+"</lmsal:"+currentSession.Param.get(countSection)+">");
			countSection++;
			}
		
		//pulling out why 09 parms
		countSection=0;
		firstTime=true;
		for (Object section : currentSession.Section){
			// Optional why rows with FiveOrNine 9, grouped as in the other sections.
			if (currentSession.Section.get(countSection).equals("why") && currentSession.ReqOpt.get(countSection).equals("o")
				&& currentSession.XMLTag.get(countSection).equals("-") && currentSession.FiveOrNine.get(countSection).equals("9")  ){
				if (firstTime) {
					outputStream.println("");
					outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_required\">");
					firstTime =false;
					}
				   		
				outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
				}
				countSection++;
		}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		
		//pulling out why optional parms
		countSection=0;
		firstTime=true;
		for (Object section : currentSession.Section){
			// Unlike the other optional passes, this one also takes rows whose XMLTag is Inference
			// probability and lists them as Params in the _optional Group.
			if (currentSession.Section.get(countSection).equals("why") && currentSession.ReqOpt.get(countSection).equals("o")
				&& currentSession.FiveOrNine.get(countSection).equals("5") && 
					(currentSession.XMLTag.get(countSection).equals("-") || currentSession.XMLTag.get(countSection).equals("Inference probability") )){
							if (firstTime) {
								outputStream.println("");
								outputStream.println("		<Group name=\""+escapeXml(currentSession.eventType)+"_optional\">");
								firstTime =false;
							}
				   		
							outputStream.println("			<Param name=\""+escapeXml(currentSession.Param.get(countSection))+"\" value=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
				}
				countSection++;
		}
		if (!firstTime) {
			outputStream.println("		</Group>");
		}
		
		outputStream.println("	</Why>");
		
		outputStream.println("");
		outputStream.println("	<Citations>");  
		// Only an empty string skips EventIVORN; a null citations value passes this test and is
		// printed as null.
		if (!"".equals(currentSession.citations)){
			outputStream.println("		<EventIVORN cite=\"followup\">"+escapeXml(currentSession.citations)+"</EventIVORN>");
		}
		// Each newline becomes a space so the description stays on one line; carriage returns are
		// left as they are.
		outputStream.println("		<Description>"+escapeXml(currentSession.description.replace('\n', ' '))+"</Description>");
		outputStream.println("	</Citations>");
		outputStream.println("");
		
		countSection=0;
		// Walks XMLTag instead of Section and ignores the section name, so a row from any section
		// whose XMLTag is Reference uri becomes a Reference, placed after Citations.
		for (Object section : currentSession.XMLTag){
				if (currentSession.XMLTag.get(countSection).equals("Reference uri"))
				outputStream.println("	<Reference name=\""+escapeXml(currentSession.Param.get(countSection))+"\" uri=\""+escapeXml(currentSession.ParamValue.get(countSection))+"\"/>");
				countSection++;
		}
		
		
		outputStream.println("");
		outputStream.println("</voe:VOEvent>");
		outputStream.println("");
		
		// Closing flushes the buffered lines; the file is complete only after this call.
		outputStream.close();
		System.out.println("\nFile Written:  "+ fileToWrite+"\n");
	    
	}

	/**
	 * Writes a shorter observation VOEvent in a default-namespace layout. It reads only fixed
	 * session fields and never the parameter tables, and it writes several elements empty. The
	 * VOEvent_ prefix on the name keeps it apart from writeFile's file for the same inputs, but
	 * the same one-second stamp and overwrite rules apply.
	 */
	public void writeSOTFile (int roiIndex, String directory, ObjectsParamsStorage currentSession, String channelid) {
		
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		SimpleDateFormat fileStamp = new SimpleDateFormat ("yyyyMMdd_HHmmss");
		
		// For example, directory out/, eventTypeInit FL, channelid 171 and name A B give
		// out/VOEvent_FL171_AB_<stamp>.xml.
		String sotfileName = directory+"VOEvent_"+currentSession.eventTypeInit+channelid+"_"+currentSession.name.replace(" ","")+"_"+fileStamp.format(date)+".xml";
		
		try {
				directoryToWrite = new File(directory);
				
				if (!directoryToWrite.isDirectory()){
				directoryToWrite.mkdirs();
				}
				//filename assigned variable used to create new file and the new file opened for writing
				fileToWrite = new File(sotfileName);
				fileToWrite.createNewFile();
				// Printed before anything is written; this method prints no message once it
				// finishes.
				System.out.println("\nOpening file "+ fileToWrite);
				outputStream = new PrintWriter(new FileWriter(fileToWrite));
		}catch (Exception e){
			// Nothing is written; the caller finds the file missing and reports it.
			System.out.println("\n"+ sotfileName +" not created!  "+ e);
			return;
		}
		
		// end of file creating commands
		
		int extraindex = fileToWrite.getName().lastIndexOf('.');
		
		// Cut at the last dot, as in writeFile, then used as the ivorn under the sot.lmsal.com
		// authority.
		String baseName = fileToWrite.getName().substring(0,extraindex);
		outputStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		// The ivorn uses the sot.lmsal.com authority, and the crd prefix declared here marks the
		// AstroCoords elements in WhereWhen.
		outputStream.println("<VOEvent"
				+"\n    role=\"observation\""
				+"\n    ivorn=\"ivo://sot.lmsal.com/"+escapeXml(baseName)+"\""
				+"\n    version=\"1.11\""
				+"\n    xmlns=\"http://www.ivoa.net/xml/VOEvent/v1.11\""
				+"\n    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+"\n    xmlns:lmsal=\"http://sot.lmsal.com/lmsal\""
				+"\n    xmlns:crd=\"http://www.ivoa.net/xml/STC/stc-v1.30.xsd\""
				+"\n    xsi:schemaLocation=\"http://www.ivoa.net/internal/IVOA/IvoaVOEvent/VOEvent-v1.0.xsd\">");
		outputStream.println("");
		outputStream.println("<!--  Observation VOEvent, generated by Annotator/Panorama  -->");
		outputStream.println("");
		
		outputStream.println("    <Who>");
		outputStream.println("        <!-- Data pertaining to curation: observer, telescope, instrument, planner, tohbans, ... -->");
		// The generation time comes from the same Date used for the file stamp.
		outputStream.println("        <Date>"+formatter.format(date)+"</Date>    <!-- Time VOEvent was generated. -->");
		outputStream.println("        <PublisherID>"+escapeXml(currentSession.publisherId)+"</PublisherID>");  
		outputStream.println("");
		
		outputStream.println("        <Contact>");
		outputStream.println("            <Name>"+escapeXml(currentSession.name)+"</Name>");
		outputStream.println("            <Institution>"+escapeXml(currentSession.institution)+"</Institution>");
		outputStream.println("            <Communication>");
		outputStream.println("                <Uri>"+escapeXml(currentSession.uri)+"</Uri>");
		outputStream.println("                <AddressLine>"+escapeXml(currentSession.address)+"</AddressLine>");
		outputStream.println("                <Telephone>"+escapeXml(currentSession.telephone)+"</Telephone>");
		outputStream.println("                <Email>"+escapeXml(currentSession.email)+"</Email>");
		outputStream.println("            </Communication>");
		outputStream.println("        </Contact>");
		outputStream.println("");
		outputStream.println("        <lmsal:Telescope>"+escapeXml(currentSession.telescope)+"</lmsal:Telescope>");
     	outputStream.println("        <lmsal:Instrument>"+escapeXml(currentSession.instrument)+"</lmsal:Instrument>");
     	// Tohbans, ChiefPlanner and ChiefObserver are always written empty, as are the later JOP,
     	// NOAA and Goal style elements.
     	outputStream.println("        <lmsal:Tohbans></lmsal:Tohbans>");
     	outputStream.println("        <lmsal:ChiefPlanner></lmsal:ChiefPlanner>");
     	outputStream.println("        <lmsal:ChiefObserver></lmsal:ChiefObserver>");
	    outputStream.println("    </Who>");
	    outputStream.println("");
	    outputStream.println("");
	    outputStream.println("    <What>");
		outputStream.println("        <!-- Data pertaining to what was observed, measured, ...   Some of these tags might move into Who section. -->");
		outputStream.println("        <lmsal:obsId>"+escapeXml(currentSession.obsid)+"</lmsal:obsId>");
		outputStream.println("        <lmsal:OBS_NUM></lmsal:OBS_NUM>");
		outputStream.println("        <lmsal:JOP_ID></lmsal:JOP_ID>");
		outputStream.println("        <lmsal:JOP></lmsal:JOP>");
		outputStream.println("        <lmsal:JOIN_SB></lmsal:JOIN_SB>        <!-- S=SOT, X=XRT, E=EIS, SX=SOT+XRT, EX=EIS+XRT -->");
		outputStream.println("        <lmsal:OBSTITLE>"+escapeXml(currentSession.obsTitle)+"</lmsal:OBSTITLE>");
		outputStream.println("        <lmsal:SCI_OBJ></lmsal:SCI_OBJ>		<!--  Scientific objectives -->");
		outputStream.println("        <lmsal:SCI_OBS>"+escapeXml(currentSession.objects)+"</lmsal:SCI_OBS>				<!-- Objects being observed -->");
		outputStream.println("        <lmsal:NOAA_NUM></lmsal:NOAA_NUM>");
		outputStream.println("        <lmsal:TARGET></lmsal:TARGET>");
		outputStream.println("        <lmsal:slotNumber></lmsal:slotNumber>");
	    outputStream.println("    </What>");
	    outputStream.println("");
	    outputStream.println("");
	    outputStream.println("    <WhereWhen>");
	    outputStream.println("        <!-- Space and Time Coordinates. -->");
	    // The attribute is written as ID, while writeFile writes id.
	    outputStream.println("        <ObservatoryLocation ID =\""+escapeXml(currentSession.observatory)+"\"/>");
	    outputStream.println("");
	    outputStream.println("        <ObservationLocation>");
		outputStream.println("            <lmsal:xCen>"+escapeXml(currentSession.xCen)+"</lmsal:xCen>    <!-- xcen and ycen from FITS -->");
		outputStream.println("            <lmsal:yCen>"+escapeXml(currentSession.yCen)+"</lmsal:yCen>");
	    outputStream.println("            <crd:AstroCoords coord_system_id=\"UTC-HPC-TOPO\">");
		outputStream.println("                <crd:Time>");
		// Each comma becomes Z plus two spaces, outer blanks are trimmed and a final Z is added;
		// for example, T1,T2 becomes T1Z  T2Z. A single value T1 becomes T1Z.
		outputStream.println("                    <crd:TimeInterval>"+escapeXml(currentSession.timeInterval.replace(",","Z  ").trim())+"Z</crd:TimeInterval>    <!-- start and end time of each observation -->");
		outputStream.println("                </crd:Time>");
	    outputStream.println("            </crd:AstroCoords>");
	    outputStream.println("        </ObservationLocation>");
	    outputStream.println("    </WhereWhen>");
	    outputStream.println("");
	    outputStream.println("");
	    outputStream.println("    <Why>");
	    outputStream.println("        <!-- Why was observation performed.  Initial scientific assessment, hypothesized mechanisms, classifications, ... -->");
	    outputStream.println("         <Concept>");
	    outputStream.println("            <lmsal:Goal></lmsal:Goal>");
	    outputStream.println("            <lmsal:Purpose></lmsal:Purpose>");
	    outputStream.println("         </Concept>");
	    
	    // The Description block appears only when the description has characters other than
	    // whitespace, whereas writeFile always writes one.
	    if (!currentSession.description.trim().equals("")) {
	    outputStream.println("");
	    outputStream.println("         <Description>");
	    outputStream.println("				"+escapeXml(currentSession.description.replace('\n', ' ')));
	    outputStream.println("         </Description>");
    	}
	    
	    outputStream.println("    </Why>");
	    outputStream.println("");
    	outputStream.println("	<Citations>");  
		if (!"".equals(currentSession.citations)){
			outputStream.println("		<EventIVORN cite=\"followup\">"+escapeXml(currentSession.citations)+"</EventIVORN>");
		} 
	    // The movie Reference is always written, even when movieName or movieUri is empty.
	    outputStream.println("		<Reference type=\"text.html\" name=\""+escapeXml(currentSession.movieName)+"\" uri=\""+escapeXml(currentSession.movieUri)+"\"/>");
		outputStream.println("	</Citations>");
		outputStream.println("");
	    outputStream.println("</VOEvent>");
		outputStream.println("");
   		
   		// Closing flushes the buffered lines to the file.
   		outputStream.close();
		
		}
	
}
