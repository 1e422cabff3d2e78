// Example host: no applet host runs on this JDK, so this window does the host's part. It holds
// the viewer at 400x300 and gives it the world named by the program argument, relative to the
// current directory.

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import prirafen.prirafen3d;

public class AppletFrame extends Frame implements AppletStub {

	private prirafen3d viewer = new prirafen3d();
	private String world;

	public AppletFrame(String world) {
		super("prirafen3d");
		this.world = world;
		// The stub must be set before init, because init reads the document base and the world
		// parameter through it.
		viewer.setStub(this);
		viewer.setSize(400, 300);
		viewer.init();
		// Keeps the 400x300 set above as the preferred size, so pack() sizes the window around it.
		viewer.setPreferredSize(viewer.getSize());
		add("Center", viewer);
		pack();
		show();
		viewer.start();
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			viewer.stop();
			viewer.destroy();
			System.exit(0);
		}
		return super.handleEvent(e);
	}

	public boolean isActive() { return true; }

	public URL getDocumentBase() {
		try {
			// The current directory is the document base, so a relative world path resolves
			// against it.
			return new File(".").toURI().toURL();
		} catch (Exception e) {
			return null;
		}
	}

	public URL getCodeBase() { return getDocumentBase(); }

	public String getParameter(String name) { return name.equals("world") ? world : null; }

	public AppletContext getAppletContext() { return null; }

	public void appletResize(int width, int height) { }

	public static void main(String args[]) {
		// The first program argument is required; without it args[0] throws.
		new AppletFrame(args[0]);
	}

}
