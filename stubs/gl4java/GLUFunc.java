// Stands in for GL4Java's GLUFunc: gluPerspective, handed on to JOGL's GLU.
package gl4java;

import com.jogamp.opengl.glu.GLU;

public class GLUFunc {

	private GLU glu = new GLU();

	public void gluPerspective(double f, double a, double n, double z) { glu.gluPerspective(f, a, n, z); }

}
