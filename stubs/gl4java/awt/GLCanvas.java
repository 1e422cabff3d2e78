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
		Dimension size = getSize();
		boolean first = glj.drawable == null;
		if (first) {
			preInit();
			GLProfile profile = GLProfile.get(GLProfile.GL2);
			GLCapabilities caps = new GLCapabilities(profile);
			// doubleBuffer is ignored here, while GL4Java requests double buffering when it is
			// set.
			caps.setDoubleBuffered(false);
			caps.setStereo(stereoView);
			glj.drawable = GLDrawableFactory.getFactory(profile).createOffscreenAutoDrawable(null, caps, null, size.width, size.height);
		}
		if (first || glj.drawable.getSurfaceWidth() != size.width || glj.drawable.getSurfaceHeight() != size.height) {
			glj.drawable.setSurfaceSize(size.width, size.height);
			glj.gljMakeCurrent();
			gl.gl = glj.drawable.getGL().getGL2();
			if (first) init();
			reshape(size.width, size.height);
			glj.gljFree();
		}
		display();
		g.drawImage(glj.frame, 0, 0, this);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void cvsDispose() {
		if (glj.drawable != null) glj.drawable.destroy();
	}

}
