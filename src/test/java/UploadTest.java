import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Log in and upload: both knowledge bases get the movie, the image and their VOEvent files.
 * Success ends in System.exit once its messages are answered, so this test reads them while they
 * show and leaves them open; the test JVM then ends on its own.
 */
class UploadTest {

	@Test
	void registerEventUploadsToBothKnowledgeBases() throws Exception {
		File kb = Gui.folder("kb-upload");
		System.setProperty("pod.kb.dir", kb.getPath());
		File movie = Gui.file("upload.mp4", 300000);
		File image = Gui.file("upload.png", 1000);
		Gui.main("-instrument", "SOT", "-observatory", "Hinode", "-channels", "BFI_CaIIH,BFI_Gband",
			"-moviefile", movie.getPath(), "-imagefile", image.getPath());
		Annotator a = Gui.annotator();
		Gui.fillForm(a, Gui.folder("upload"));
		Gui.verifyChannels(a);
		Gui.selectObjects(a, 0, 1);
		Gui.logIn(a, "ann");

		Gui.awaitPane("Upload to Helio KB sucessful!");
		Gui.awaitPane("Upload to SOT KB sucessful!");
		String[] helio = new File(kb, "www.lmsal.com/hpkb/upload-1").list();
		String[] sot = new File(kb, "sot.lmsal.com/upload-1").list();
		Arrays.sort(helio);
		Arrays.sort(sot);
		assertEquals(7, helio.length);
		assertEquals(7, sot.length);
		assertTrue(helio[0].startsWith("ARBFI_CaIIH_AnnTester_"), helio[0]);
		assertTrue(sot[0].startsWith("VOEvent_ARBFI_CaIIH_AnnTester_"), sot[0]);
		assertEquals(Arrays.asList("upload.mp4", "upload.png", "upload.txt"), Arrays.asList(helio)
			.subList(4, 7));
		assertEquals(movie.length(), new File(kb, "sot.lmsal.com/upload-1/upload.mp4").length());
		assertTrue(Files.readString(new File(kb, "www.lmsal.com/hpkb/upload-1/upload.txt").toPath())
			.contains("Title: Test observation"));
	}
}
