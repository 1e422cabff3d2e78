// Stands in for GL4Java's GLCanvas: the subclass draws through JOGL into an offscreen drawable
// of the canvas's size, and paint shows the frame that gljSwap read back.
package gl4java.awt;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLProfile;
import gl4java.GLContext;
import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

public class GLCanvas extends Canvas implements GLEnum {

	public GLFunc gl = new GLFunc();
	public GLUFunc glu = new GLUFunc();
	public GLContext glj = new GLContext();
	public boolean doubleBuffer, stereoView; // the image gljSwap reads is the front buffer

	public GLCanvas(int w, int h) {
		setSize(w, h);
	}

	public void preInit() { }
	public void init() { }
	public void reshape(int w, int h) { }
	public void display() { }

	public void paint(Graphics g) {
		Dimension s = getSize();
		boolean n = glj.d == null;
		if (n) {
			preInit();
			GLProfile p = GLProfile.get(GLProfile.GL2);
			GLCapabilities c = new GLCapabilities(p);
			c.setDoubleBuffered(false);
			c.setStereo(stereoView);
			glj.d = GLDrawableFactory.getFactory(p).createOffscreenAutoDrawable(null, c, null, s.width, s.height);
		}
		if (n || glj.d.getSurfaceWidth() != s.width || glj.d.getSurfaceHeight() != s.height) {
			glj.d.setSurfaceSize(s.width, s.height);
			glj.gljMakeCurrent();
			gl.g = glj.d.getGL().getGL2();
			if (n) init();
			reshape(s.width, s.height);
			glj.gljFree();
		}
		display();
		g.drawImage(glj.i, 0, 0, this);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void cvsDispose() {
		if (glj.d != null) glj.d.destroy();
	}

}
