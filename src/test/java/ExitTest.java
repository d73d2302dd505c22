import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;
import java.security.Permission;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Exit: the Exit button and closing the window end the program. A security manager turns
 * the program's System.exit into a recorded status, so the test JVM lives on.
 */
class ExitTest {

	static volatile Integer status = null;

	static int awaitExit() throws Exception {
		for (int i = 0;i < 100 && status == null;i++) {
			Thread.sleep(50);
		}
		int exited = status;
		status = null;
		return exited;
	}

	@Test
	@SuppressWarnings("removal")
	void exitButtonAndWindowCloseEndTheProgram() throws Exception {
		Gui.main("-instrument", "SOT", "-channels", "BFI_CaIIH");
		final Annotator a = Gui.annotator();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int exitStatus) {
				status = exitStatus;
				throw new SecurityException("exit " + exitStatus);
			}
		});
		try {
			Gui.click(a, "Exit");
			assertEquals(0, awaitExit());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					a.frame.dispatchEvent(new WindowEvent(a.frame, WindowEvent.WINDOW_CLOSING));
				}
			});
			assertEquals(0, awaitExit());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
