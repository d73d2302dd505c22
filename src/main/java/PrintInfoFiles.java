import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the annotator file that the ObjectsParamsStorage constructor reads back at the next start.
 */
public class PrintInfoFiles {

	/**
	 * Writes ss.directoryName2 + ss.infoFile as "Key: value" lines, one for each key that the
	 * constructor reads. The file is rewritten on every call.
	 */
	public void writePublisherIdFile(ObjectsParamsStorage ss) {
		PrintWriter outputStream = null;
		try {
			new File(ss.directoryName2).mkdirs();
			outputStream = new PrintWriter(new FileWriter(ss.directoryName2 + ss.infoFile));
		} catch (Exception e) {
			System.out.println(ss.infoFile + " not created!  " + e);
			return;
		}

		outputStream.println("PublisherID: " + ss.publisherId);
		outputStream.println("Name: " + ss.name);
		outputStream.println("Institution: " + ss.institution);
		outputStream.println("Uri: " + ss.uri);
		outputStream.println("Address: " + ss.address);
		outputStream.println("Telephone: " + ss.telephone);
		outputStream.println("Email: " + ss.email);
		outputStream.println("UserName: " + ss.userName);
		outputStream.println("OBSID: " + ss.obsidStore);
		outputStream.println("OutputDirectory: " + ss.directoryName);
		outputStream.close();
		System.out.println("\nFile Written:  " + ss.directoryName2 + ss.infoFile + "\n");
	}
}
