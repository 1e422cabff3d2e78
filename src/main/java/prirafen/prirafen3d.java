package prirafen;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.Arrays;
import javax.imageio.ImageIO;

//   prirafen3d - VRML97 world viewer applet: reads the world, walks it every frame and hands
//   what it finds to the renderer

public class prirafen3d extends Applet implements c {

	int O, P;                     // viewer size
	int cZ;                       // set by the renderer
	n bo, bq;                     // bound Viewpoint and NavigationInfo
	float bL, bM, bK;             // near plane, far plane, pixels per unit at distance 1
	int cL;                       // above 0 while a button or key is down
	float bI[] = new float[12];   // view matrix, world to eye space, 3 rows of 4

	// appearance of the shape being drawn
	boolean bR, bS, bT;           // textured, lit, opaque
	int ce;                       // transparency, ce >>> 8 is 0..255
	int bV, bW, bX, bZ, ca, cb;   // diffuseColor and emissiveColor 0..255
	int cc[];                     // texture {slot, allOpaque}

	// the lists of a frame and their counts, which the renderer resets
	float cy[] = new float[16];   // lights, 4 floats each: eye-space direction and intensity
	int cz;
	n cu[] = new n[16];           // shapes and their world matrices
	float cv[][] = new float[16][];
	int ck;
	m cx[] = new m[64];           // vertices
	int cl;
	int cA[] = new int[192];      // triangles, 3 vertex indices each
	int cm;
	int cB[] = new int[0];        // first triangle of each shape
	float cw[][] = new float[16][]; // Transform matrices, reused from frame to frame
	int cG;

	private l cr;                 // renderer
	private g cs;                 // scene renderer
	private n ct;                 // the world
	private URL cC;               // the world's URL
	private float cD[] = new float[3], cE, cF; // navigation: moved by, turned by, tilted by
	private int cH, cI;           // last mouse point

	public void init() {
		O = size().width;
		P = size().height;
		try {
			cC = new URL(getDocumentBase(), getParameter("world"));
			ct = new r(cC.openStream().readAllBytes()).a();
		} catch (Exception e) {
			System.out.println("prirafen: " + e.getMessage());
			(ct = new n()).a = b;
		}
		if ((bo = j(ct, t)) == null) bo = new n();
		if ((bq = j(ct, o)) == null) bq = new n();
		if (bo.b[bG] == null) (bo.b[bG] = new v()).k = .785398f;
		if (bq.b[bk] == null) (bq.b[bk] = new v()).j = true;
		bo.W = bo.b[bG];
		bq.C = bq.b[bk];
		cr = new bxHWRender();
		cr.initialize(this, O, P, Toolkit.getDefaultToolkit().getImage(getClass().getResource("overlay.gif")));
		setLayout(new BorderLayout());
		add("Center", cr.getComponent());
		n y = j(ct, j); // Background
		int s = 0, u[] = y == null || y.b[Z] == null ? new int[0] : k(y.b[Z]);
		for (int i = 0; y != null && i < 3; i++) s = s << 8 | (int) (255 * y.a(ba, i, 0));
		cr.setBackground(u.length > 0 ? new int[] {s, u[0]} : new int[] {s});
		bL = bq.a(bj, 0, .25f) / 2;
		bM = bq.a(bn, 0, 0) == 0 ? 1000 : bq.a(bn, 0, 0);
		// the renderer's field of view is vertical
		bK = P / 2 / (float) Math.tan(bo.W.k / 2);
		cr.render(cs = new g(this), cL > 0);
	}

	public void destroy() {
		cr.destroy();
	}

	public boolean handleEvent(Event e) {
		switch (e.id) {
		case Event.MOUSE_ENTER:
			cr.getComponent().requestFocus();
			return true;
		case Event.MOUSE_DOWN:
			cr.getComponent().requestFocus();
			cL = 1;
			break;
		case Event.MOUSE_DRAG:
			b(e.modifiers, e.x - cH, e.y - cI);
			break;
		case Event.MOUSE_UP:
		case Event.KEY_RELEASE:
		case Event.KEY_ACTION_RELEASE:
			cL = 0;
			break;
		case Event.KEY_ACTION:
			cL = 1;
			b(e.modifiers, e.key == Event.LEFT ? -10 : e.key == Event.RIGHT ? 10 : 0, e.key == Event.UP ? -10 : e.key == Event.DOWN ? 10 : 0);
			break;
		default:
			return false;
		}
		cH = e.x;
		cI = e.y;
		cr.render(cs, cL > 0);
		return true;
	}

	// moves the view as a drag of x, y pixels does: forward and back, and turns; with Shift it
	// slides sideways and up and down; with Ctrl it tilts
	private void b(int o, int x, int y) {
		float s = bq.a(bl, 0, 1) / 20;
		if ((o & Event.CTRL_MASK) != 0) cF -= y / 100f;
		else if ((o & Event.SHIFT_MASK) != 0)
			for (int i = 0; i < 3; i++) cD[i] += s * (x * bI[i] - y * bI[4 + i]);
		else {
			cE -= x / 100f;
			for (int i = 0; i < 3; i++) cD[i] += s * y * bI[8 + i];
		}
	}

	// grabs the ARGB pixels of the image
	void a(Image i, int x, int y, int w, int h, int p[], int o, int s) {
		try {
			new PixelGrabber(i, x, y, w, h, p, o, s).grabPixels();
		} catch (InterruptedException e) { }
	}

	// the view from the Viewpoint and the navigation; then the world's shapes and lights
	void f() {
		float z[] = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0}, w[] = z.clone();
		e(z, 1, 0, 0, -cF);
		e(z, bo.a(c.bI, 0, 0), bo.a(c.bI, 1, 0), bo.a(c.bI, 2, 1), -bo.a(c.bI, 3, 0));
		e(z, 0, 1, 0, -cE);
		h(z, 1, 1, 1, -bo.a(bJ, 0, 0) - cD[0], -bo.a(bJ, 1, 0) - cD[1], -bo.a(bJ, 2, 10) - cD[2]);
		bI = z;
		d(ct, w);
	}

	// walks x under the world matrix w
	private void d(n x, float w[]) {
		if (x == null) return;
		switch (x.a) {
		case a: // Transform: T C R SR S -SR -C
			if (cG == cw.length) cw = Arrays.copyOf(cw, 2 * cG);
			float z[] = cw[cG] == null ? cw[cG] = new float[12] : cw[cG];
			cG++;
			System.arraycopy(w, 0, z, 0, 12);
			h(z, 1, 1, 1, x.a(T, 0, 0) + x.a(c.P, 0, 0), x.a(T, 1, 0) + x.a(c.P, 1, 0), x.a(T, 2, 0) + x.a(c.P, 2, 0));
			e(z, x.a(Q, 0, 0), x.a(Q, 1, 0), x.a(Q, 2, 1), x.a(Q, 3, 0));
			e(z, x.a(S, 0, 0), x.a(S, 1, 0), x.a(S, 2, 1), x.a(S, 3, 0));
			h(z, x.a(R, 0, 1), x.a(R, 1, 1), x.a(R, 2, 1), 0, 0, 0);
			e(z, x.a(S, 0, 0), x.a(S, 1, 0), x.a(S, 2, 1), -x.a(S, 3, 0));
			h(z, 1, 1, 1, -x.a(c.P, 0, 0), -x.a(c.P, 1, 0), -x.a(c.P, 2, 0));
			w = z;
			break;
		case q: // Shape
			if (ck == cu.length) {
				cu = Arrays.copyOf(cu, 2 * ck);
				cv = Arrays.copyOf(cv, 2 * ck);
			}
			cu[ck] = x;
			cv[ck++] = w;
			n y = x.a(bv, 0), u = y == null ? null : y.a(V, 0);
			if (u != null && u.a == m && u.d == null) u.d = k(u.b[L]);
			return;
		case l: // DirectionalLight, when on
			if (x.b[bf] != null && !x.b[bf].j) return;
			if (4 * cz + 4 > cy.length) cy = Arrays.copyOf(cy, 2 * cy.length);
			float v[] = bI.clone();
			a(v, w);
			v = prirafen.g.t(v, x.b[bd] == null ? new float[] {0, 0, -1} : x.a(bd), 0, 0);
			prirafen.g.u(v);
			System.arraycopy(v, 0, cy, 4 * cz, 3);
			cy[4 * cz++ + 3] = x.a(be, 0, 1);
			return;
		case g: // Switch
			d(x.a(bx, (int) x.a(by, 0, -1)), w);
			return;
		case f: // LOD
			d(x.a(bg, 0), w);
			return;
		}
		for (int i = 0; H[x.a] == 0 && x.b[I] != null && i < x.b[I].n.length; i++) d(x.b[I].n[i], w);
	}

	// pass true draws the shapes whose Material is opaque, false the transparent ones
	void a(boolean o) {
		for (int i = 0; i < ck; i++) {
			n y = cu[i].a(bv, 0), x = y == null ? null : y.a(U, 0), u = y == null ? null : y.a(V, 0);
			float z = x == null ? 0 : x.a(cj, 0, 0);
			if (o != (z == 0)) continue;
			cc = u == null ? null : u.d;
			bR = cc != null && cc.length > 0;
			bS = x != null;
			bT = z == 0;
			ce = (int) (z * 0xFFFF);
			bV = (int) (255 * (x == null ? 1 : x.a(bi, 0, .8f)));
			bW = (int) (255 * (x == null ? 1 : x.a(bi, 1, .8f)));
			bX = (int) (255 * (x == null ? 1 : x.a(bi, 2, .8f)));
			bZ = x == null ? 0 : (int) (255 * x.a(c.cm, 0, 0));
			ca = x == null ? 0 : (int) (255 * x.a(c.cm, 1, 0));
			cb = x == null ? 0 : (int) (255 * x.a(c.cm, 2, 0));
			cr.setupObject();
			for (int j = 3 * cB[i]; j < 3 * cB[i + 1]; j += 3) cr.drawFace(cx[cA[j]], cx[cA[j + 1]], cx[cA[j + 2]]);
			cr.drawObject();
		}
	}

	// the first node of type y found depth-first from x, or null
	private n j(n x, int y) {
		if (x.a == y) return x;
		for (int i = 0; i < x.b.length; i++)
			for (int k = 0; x.b[i] != null && k < x.b[i].n.length; k++) {
				n z = j(x.b[i].n[k], y);
				if (z != null) return z;
			}
		return null;
	}

	// texture of the image at the first URL of u: {slot, allOpaque}, or {} when it can't be loaded
	private int[] k(v u) {
		URL x = null;
		try {
			x = new URL(cC, u.s[0]);
			Image i = ImageIO.read(x);
			int w = i.getWidth(null), h = i.getHeight(null), p[] = new int[w * h];
			a(i, 0, 0, w, h, p, 0, w);
			return cr.createTexture(p, w, h, true);
		} catch (Exception e) {
			System.out.println("prirafen: cannot load " + x);
			return new int[0];
		}
	}

	// m = m q, both affine 3x4
	static void a(float m[], float q[]) {
		for (int i = 0; i < 12; i += 4) {
			float x = m[i], y = m[i + 1], z = m[i + 2];
			for (int j = 0; j < 4; j++) m[i + j] = x * q[j] + y * q[4 + j] + z * q[8 + j] + (j == 3 ? m[i + 3] : 0);
		}
	}

	// m = m R, R the rotation by a about x, y, z
	static void e(float m[], float x, float y, float z, float a) {
		float d = (float) Math.sqrt(x * x + y * y + z * z), c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
		if (d == 0) return;
		x /= d;
		y /= d;
		z /= d;
		a(m, new float[] {t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0, t * x * y + s * z, t * y * y + c,
			t * y * z - s * x, 0, t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0});
	}

	// m = m T S, T the translation by u, v, w and S the scale by x, y, z
	static void h(float m[], float x, float y, float z, float u, float v, float w) {
		a(m, new float[] {x, 0, 0, u, 0, y, 0, v, 0, 0, z, w});
	}

}
