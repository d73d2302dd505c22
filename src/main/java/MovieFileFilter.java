import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the "Select Movie" chooser show folders and movie files, judged by their extension.
 */
public class MovieFileFilter extends FileFilter {

	private static final String[] movieExtensions = { "mpg", "mpeg", "mp4", "mov", "avi", "gif" };

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String name = f.getName().toLowerCase();
		for (int i = 0;i < movieExtensions.length;i++) {
			if (name.endsWith("." + movieExtensions[i])) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return "Movie files (mpg, mpeg, mp4, mov, avi, gif)";
	}
}
