import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a text file one line at a time and splits "key: value" lines. One file is open at a time.
 */
public class ReadFileByLine {

	private BufferedReader reader = null;

	public void openFile(String fileName) throws IOException {
		reader = new BufferedReader(new FileReader(fileName));
	}

	/**
	 * Returns the next line without its line break, or null at the end of the file.
	 */
	public String readLine() throws IOException {
		return reader.readLine();
	}

	/**
	 * Splits at the first delimiter only, so a value may hold the delimiter itself. Example:
	 * "Uri: http://x" gives {"Uri", " http://x"}. A line without the delimiter gives {null, null}.
	 */
	public String[] parseReadLine(String line, char delimiter) {
		String[] keyValue = { null, null };
		int at = line.indexOf(delimiter);
		if (at >= 0) {
			keyValue[0] = line.substring(0, at);
			keyValue[1] = line.substring(at + 1);
		}
		return keyValue;
	}

	public void closeFile() throws IOException {
		reader.close();
	}
}
