// Stands in for GL4Java's GLContext: makes the context of the canvas's JOGL offscreen drawable
// current, reads the finished frame into an image and releases the context.
package gl4java;

import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;
import java.awt.image.BufferedImage;

public class GLContext {

	public GLOffscreenAutoDrawable d; // the canvas's drawable
	public BufferedImage i;           // the last finished frame
	private AWTGLReadBufferUtil r;

	public boolean gljMakeCurrent() {
		return d.getContext().makeCurrent() != com.jogamp.opengl.GLContext.CONTEXT_NOT_CURRENT;
	}

	public void gljSwap() {
		if (r == null) r = new AWTGLReadBufferUtil(d.getGLProfile(), false);
		i = r.readPixelsToBufferedImage(d.getGL(), true);
	}

	public void gljFree() {
		d.getContext().release();
	}

}
