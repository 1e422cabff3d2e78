// Stands in for GL4Java's GLFunc: the GL calls bxHWRender makes, each handed on to JOGL's GL2.
package gl4java;

import com.jogamp.opengl.GL2;
import java.nio.ByteBuffer;

public class GLFunc {

	public GL2 g; // the GL of the canvas's context

	public void glAlphaFunc(int f, float r) { g.glAlphaFunc(f, r); }
	public void glBegin(int m) { g.glBegin(m); }
	public void glBindTexture(int t, int x) { g.glBindTexture(t, x); }
	public void glBlendFunc(int s, int d) { g.glBlendFunc(s, d); }
	public void glClear(int m) { g.glClear(m); }
	public void glClearColor(float r, float g, float b, float a) { this.g.glClearColor(r, g, b, a); }
	public void glClearDepth(double d) { g.glClearDepth(d); }
	public void glColor3f(float r, float g, float b) { this.g.glColor3f(r, g, b); }
	public void glColor4f(float r, float g, float b, float a) { this.g.glColor4f(r, g, b, a); }
	public void glDepthFunc(int f) { g.glDepthFunc(f); }
	public void glDepthMask(boolean f) { g.glDepthMask(f); }
	public void glDisable(int c) { g.glDisable(c); }
	public void glEnable(int c) { g.glEnable(c); }
	public void glEnd() { g.glEnd(); }
	public void glGenTextures(int n, int t[]) { g.glGenTextures(n, t, 0); }
	public void glLoadIdentity() { g.glLoadIdentity(); }
	public void glMaterialfv(int f, int p, float v[]) { g.glMaterialfv(f, p, v, 0); }
	public void glMatrixMode(int m) { g.glMatrixMode(m); }
	public void glPixelStorei(int p, int v) { g.glPixelStorei(p, v); }
	public void glShadeModel(int m) { g.glShadeModel(m); }
	public void glTexCoord2f(float s, float t) { g.glTexCoord2f(s, t); }
	public void glTexParameteri(int t, int p, int v) { g.glTexParameteri(t, p, v); }
	public void glVertex3f(float x, float y, float z) { g.glVertex3f(x, y, z); }
	public void glViewport(int x, int y, int w, int h) { g.glViewport(x, y, w, h); }

	public void glTexImage2D(int t, int l, int i, int w, int h, int b, int f, int y, byte p[]) {
		g.glTexImage2D(t, l, i, w, h, b, f, y, ByteBuffer.wrap(p));
	}

}
