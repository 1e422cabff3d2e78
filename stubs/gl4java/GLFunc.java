// Stands in for GL4Java's GLFunc: the GL calls bxHWRender makes, each handed on to JOGL's GL2.
package gl4java;

import com.jogamp.opengl.GL2;
import java.nio.ByteBuffer;

/**
 * Forwards each GL call to the JOGL GL2 in gl, which GLCanvas.paint sets while the context is
 * current; arrays pass with offset zero, and glTexImage2D wraps its bytes in a ByteBuffer without
 * copying them.
 */
public class GLFunc {

	public GL2 gl; // the GL of the canvas's context

	public void glAlphaFunc(int f, float r) { gl.glAlphaFunc(f, r); }
	public void glBegin(int m) { gl.glBegin(m); }
	public void glBindTexture(int t, int x) { gl.glBindTexture(t, x); }
	public void glBlendFunc(int s, int d) { gl.glBlendFunc(s, d); }
	public void glClear(int m) { gl.glClear(m); }
	public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
	public void glClearDepth(double d) { gl.glClearDepth(d); }
	public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
	public void glColor4f(float r, float g, float b, float a) { gl.glColor4f(r, g, b, a); }
	public void glDepthFunc(int f) { gl.glDepthFunc(f); }
	public void glDepthMask(boolean f) { gl.glDepthMask(f); }
	public void glDisable(int c) { gl.glDisable(c); }
	public void glEnable(int c) { gl.glEnable(c); }
	public void glEnd() { gl.glEnd(); }
	public void glGenTextures(int n, int t[]) { gl.glGenTextures(n, t, 0); }
	public void glLoadIdentity() { gl.glLoadIdentity(); }
	public void glMaterialfv(int f, int p, float v[]) { gl.glMaterialfv(f, p, v, 0); }
	public void glMatrixMode(int m) { gl.glMatrixMode(m); }
	public void glPixelStorei(int p, int v) { gl.glPixelStorei(p, v); }
	public void glShadeModel(int m) { gl.glShadeModel(m); }
	public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
	public void glTexParameteri(int t, int p, int v) { gl.glTexParameteri(t, p, v); }
	public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
	public void glViewport(int x, int y, int w, int h) { gl.glViewport(x, y, w, h); }

	public void glTexImage2D(int t, int l, int i, int w, int h, int b, int f, int y, byte p[]) {
		gl.glTexImage2D(t, l, i, w, h, b, f, y, ByteBuffer.wrap(p));
	}

}
