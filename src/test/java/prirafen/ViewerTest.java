/*
 * Writes each world to a temporary file, opens it through AppletFrame, draws the renderer
 * component into a 400x300 image, and checks pixel colours, printed messages and the view matrix
 * after input. open must come first, because close, draw and key use the viewer it sets. Pixel
 * columns follow the 36.2 pixels per unit of the header: x -3 gives 200 - 108.6, about 91.
 */
package prirafen;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

// Worlds read and drawn through the example host, the viewer and bxHWRender. The default
// Viewpoint stands at 0 0 10: a unit at z 0 is 36.2 pixels of the 400x300 view, from its centre.
public class ViewerTest {

	private File dir;
	private prirafen3d viewer;
	private PrintStream systemOut = System.out;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	// opens the viewer on the world; what it prints is kept in out
	private void open(String world) throws Exception {
		if (dir == null) dir = Files.createTempDirectory("w").toFile();
		File f = new File(dir, "w.wrl");
		Files.write(f.toPath(), ("#VRML V2.0 utf8\n" + world).getBytes());
		System.setOut(new PrintStream(out));
		viewer = (prirafen3d) ((Frame) Class.forName("AppletFrame").getConstructor(String.class).newInstance(f.getPath())).getComponent(0);
	}

	@After
	public void close() throws Exception {
		System.setOut(systemOut);
		((Frame) viewer.getParent()).dispose();
		EventQueue.invokeAndWait(viewer::destroy);
	}

	private BufferedImage draw() throws Exception {
		BufferedImage i = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> viewer.getComponent(0).paint(i.getGraphics()));
		return i;
	}

	// the pixel at x, y has the colour c, within a few steps a channel
	private static void is(int c, BufferedImage i, int x, int y) {
		// Compares blue, green and red in turn, each within 8 of the expected channel.
		for (int s = 0; s < 24; s += 8) assertEquals(x + "," + y, c >> s & 255, i.getRGB(x, y) >> s & 255, 8);
	}

	// a 2x2 square at t facing +z, with the appearance a; g ends its coordIndex
	private static String square(String t, String a, String g) {
		// The order 0 1 2 3 runs counterclockwise seen from +z, so the face points at the viewer,
		// while 3 2 1 0 turns it away.
		return "Transform { translation " + t + " children Shape { appearance Appearance { " + a
			+ " } geometry IndexedFaceSet { coord Coordinate { point [-1 -1 0, 1 -1 0, 1 1 0, -1 1 0] }"
			+ " texCoord TextureCoordinate { point [0 0, 1 0, 1 1, 0 1] } coordIndex [" + g + " } } }\n";
	}

	@Test
	public void drawsTheWorldInItsColours() throws Exception {
		open("Background { skyColor 0 1 0 }\n" + square("-3 0 0", "material Material { diffuseColor 1 0 0 }", "0 1 2 3]")
			+ square("0 0 0", "", "0 1 2 3]") + square("3 0 0", "material Material { diffuseColor 0 0 0 emissiveColor 0 0 1 }", "0 1 2 3]"));
		BufferedImage i = draw();
		is(0xFF0000, i, 91, 150);
		is(0xFFFFFF, i, 200, 150);
		is(0x0000FF, i, 309, 150);
		is(0x00FF00, i, 200, 20);
	}

	@Test
	public void drawsTransparentShapesOverOpaqueOnes() throws Exception {
		open("Background { skyColor 0 1 0 }\n" + square("-2 0 1", "material Material { diffuseColor 0 0 1 transparency 0.5 }", "0 1 2 3]")
			+ square("-3 0 0", "material Material { diffuseColor 1 0 0 }", "0 1 2 3]"));
		BufferedImage i = draw();
		// The transparent square at z 1 is 9 from the eye, at 40.2 pixels a unit, and spans x
		// 79..160; the red one spans 55..128. At 100, half blue over red gives 800080, and at 150,
		// half blue over the green sky gives 008080.
		is(0x800080, i, 100, 150);
		is(0x008080, i, 150, 150);
	}

	@Test
	public void lightsFacesByDirectionalLights() throws Exception {
		String m = "material Material { diffuseColor 1 0 0 }";
		// The light turned by pi about y shines along -z at 0.5, and the one with on FALSE adds
		// nothing. The forward square faces it and gets half red, and the reversed one gets 0. ccw
		// FALSE flips the reversed one back, and solid FALSE takes the absolute value.
		open("NavigationInfo { headlight FALSE }\nDirectionalLight { on FALSE }\n"
			+ "Transform { rotation 0 1 0 3.14159 children DirectionalLight { direction 0 0 1 intensity 0.5 } }\n"
			+ square("-3 0 0", m, "0 1 2 3]") + square("-1 0 0", m, "3 2 1 0]") + square("1 0 0", m, "3 2 1 0] ccw FALSE")
			+ square("3 0 0", m, "3 2 1 0] solid FALSE"));
		BufferedImage i = draw();
		is(0x800000, i, 91, 150);
		is(0x000000, i, 164, 150);
		is(0x800000, i, 236, 150);
		is(0x800000, i, 309, 150);
	}

	@Test
	public void anUnknownNodeTypeIsAnErrorThatNamesItsLine() throws Exception {
		open("Background { skyColor 0 1 0 }\nFoo { }\n" + square("0 0 0", "", "0 1 2 3]"));
		is(0x000000, draw(), 200, 150);
		assertTrue(out.toString(), out.toString().contains("prirafen: unknown node type Foo in line 3"));
	}

	@Test
	public void mapsTexturesTheRightWayUp() throws Exception {
		BufferedImage t = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		Graphics g = t.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 4, 2);
		g.setColor(Color.BLUE);
		g.fillRect(0, 2, 2, 2);
		dir = Files.createTempDirectory("w").toFile();
		ImageIO.write(t, "png", new File(dir, "t.png"));
		open("Background { skyColor 0 1 0 }\n" + square("0 0 0", "texture ImageTexture { url \"t.png\" }", "0 1 2 3]"));
		BufferedImage i = draw();
		// The square covers about 164..236 by 114..186. Its upper half shows the red rows and its
		// lower left the blue, while the lower right's transparent texels show the green sky.
		is(0xFF0000, i, 182, 132);
		is(0xFF0000, i, 218, 132);
		is(0x0000FF, i, 182, 168);
		is(0x00FF00, i, 218, 168);
	}

	@Test
	public void anImageThatCannotBeLoadedLeavesTheShapeUntextured() throws Exception {
		open(square("0 0 0", "texture ImageTexture { url \"none.png\" }", "0 1 2 3]"));
		is(0xFFFFFF, draw(), 200, 150);
		assertTrue(out.toString(), out.toString().contains("prirafen: cannot load " + new File(dir, "none.png").toURI().toURL()));
	}

	private void key(int k, int m, boolean down) {
		Component c = viewer.getComponent(0);
		KeyEvent e = new KeyEvent(c, 0, 0, m, k, KeyEvent.CHAR_UNDEFINED);
		if (down) ((KeyListener) c).keyPressed(e);
		else ((KeyListener) c).keyReleased(e);
	}

	@Test
	public void arrowKeysMoveAndTurnTheViewWithTheOverlayShown() throws Exception {
		open("");
		draw();
		key(KeyEvent.VK_UP, 0, true);
		BufferedImage i = draw();
		// Speed 1 gives a step of 0.05, and UP's y of -10 moves -0.5 along the view's z row, so
		// the translation -10 becomes -9.5.
		assertEquals(-9.5, viewer.viewMatrix[11], 1e-5);
		is(0xFFFFFF, i, 10, 288);
		key(KeyEvent.VK_UP, 0, false);
		is(0x000000, draw(), 10, 288);
		key(KeyEvent.VK_LEFT, 0, true);
		draw();
		// LEFT turns by 0.1, and rotating about y by -0.1 puts sin(-0.1) at row 0, column 2.
		assertEquals(-Math.sin(.1), viewer.viewMatrix[2], 1e-5);
	}

	@Test
	public void shiftSlidesAndCtrlTilts() throws Exception {
		open("NavigationInfo { speed 2 }");
		draw();
		Component c = viewer.getComponent(0);
		c.getMouseListeners()[0].mousePressed(new MouseEvent(c, 0, 0, InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK, 100, 100, 1, false));
		c.getMouseMotionListeners()[0].mouseDragged(new MouseEvent(c, 0, 0, 0, 110, 95, 1, false));
		draw();
		// Speed 2 gives a step of 0.1, so the drag of 10, -5 slides by 1 along x and 0.5 along y,
		// and the translations are the negated values.
		assertArrayEquals(new float[] {-1, -.5f, -10}, new float[] {viewer.viewMatrix[3], viewer.viewMatrix[7], viewer.viewMatrix[11]}, 1e-5f);
		key(KeyEvent.VK_UP, InputEvent.CTRL_MASK, true);
		draw();
		// Ctrl with UP tilts by 0.1, and the rotation about x by -0.1 puts sin(-0.1) at row 2,
		// column 1.
		assertEquals(Math.sin(.1), -viewer.viewMatrix[9], 1e-5);
	}

}
