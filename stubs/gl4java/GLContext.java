// Stands in for GL4Java's GLContext: makes the context of the canvas's JOGL offscreen drawable
// current, reads the finished frame into an image and releases the context.
package gl4java;

import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;
import java.awt.image.BufferedImage;

public class GLContext {

	public GLOffscreenAutoDrawable drawable; // the canvas's drawable
	public BufferedImage frame; // the last finished frame
	private AWTGLReadBufferUtil reader;

	public boolean gljMakeCurrent() {
		return drawable.getContext().makeCurrent() != com.jogamp.opengl.GLContext.CONTEXT_NOT_CURRENT;
	}

	public void gljSwap() {
		if (reader == null) reader = new AWTGLReadBufferUtil(drawable.getGLProfile(), false);
		// Unlike GL4Java's gljSwap, this swaps no buffers.
		frame = reader.readPixelsToBufferedImage(drawable.getGL(), true);
	}

	public void gljFree() {
		drawable.getContext().release();
	}

}
