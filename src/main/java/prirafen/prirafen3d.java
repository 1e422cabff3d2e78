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

public class prirafen3d extends Applet implements Constants {

	int O, P;                     // viewer size
	int cZ;                       // set by the renderer
	Node bo, bq;                     // bound Viewpoint and NavigationInfo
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
	Node cu[] = new Node[16];           // shapes and their world matrices
	float cv[][] = new float[16][];
	int ck;
	Vertex cx[] = new Vertex[64];           // vertices
	int cl;
	int cA[] = new int[192];      // triangles, 3 vertex indices each
	int cm;
	int cB[] = new int[0];        // first triangle of each shape
	float cw[][] = new float[16][]; // Transform matrices, reused from frame to frame
	int cG;

	private Renderer cr;                 // renderer
	private SceneRenderer cs;                 // scene renderer
	private Node ct;                 // the world
	private URL cC;               // the world's URL
	private float cD[] = new float[3], cE, cF; // navigation: moved by, turned by, tilted by
	private int cH, cI;           // last mouse point

	public void init() {
		O = size().width;
		P = size().height;
		try {
			cC = new URL(getDocumentBase(), getParameter("world"));
			ct = new WorldReader(cC.openStream().readAllBytes()).read();
		} catch (Exception e) {
			System.out.println("prirafen: " + e.getMessage());
			(ct = new Node()).type = GROUP_NODE;
		}
		if ((bo = j(ct, VIEWPOINT_NODE)) == null) bo = new Node();
		if ((bq = j(ct, NAVIGATION_INFO_NODE)) == null) bq = new Node();
		if (bo.fields[FIELD_OF_VIEW] == null) (bo.fields[FIELD_OF_VIEW] = new FieldValue()).number = .785398f;
		if (bq.fields[HEADLIGHT] == null) (bq.fields[HEADLIGHT] = new FieldValue()).isTrue = true;
		bo.fieldOfView = bo.fields[FIELD_OF_VIEW];
		bq.headlight = bq.fields[HEADLIGHT];
		cr = new bxHWRender();
		cr.initialize(this, O, P, Toolkit.getDefaultToolkit().getImage(getClass().getResource("overlay.gif")));
		setLayout(new BorderLayout());
		add("Center", cr.getComponent());
		Node y = j(ct, BACKGROUND_NODE);
		int s = 0, u[] = y == null || y.fields[BACK_URL] == null ? new int[0] : k(y.fields[BACK_URL]);
		for (int i = 0; y != null && i < 3; i++) s = s << 8 | (int) (255 * y.number(SKY_COLOR, i, 0));
		cr.setBackground(u.length > 0 ? new int[] {s, u[0]} : new int[] {s});
		bL = bq.number(AVATAR_SIZE, 0, .25f) / 2;
		bM = bq.number(VISIBILITY_LIMIT, 0, 0) == 0 ? 1000 : bq.number(VISIBILITY_LIMIT, 0, 0);
		// the renderer's field of view is vertical
		bK = P / 2 / (float) Math.tan(bo.fieldOfView.number / 2);
		cr.render(cs = new SceneRenderer(this), cL > 0);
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
		float s = bq.number(SPEED, 0, 1) / 20;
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
		e(z, bo.number(ORIENTATION, 0, 0), bo.number(ORIENTATION, 1, 0), bo.number(ORIENTATION, 2, 1), -bo.number(ORIENTATION, 3, 0));
		e(z, 0, 1, 0, -cE);
		h(z, 1, 1, 1, -bo.number(POSITION, 0, 0) - cD[0], -bo.number(POSITION, 1, 0) - cD[1], -bo.number(POSITION, 2, 10) - cD[2]);
		bI = z;
		d(ct, w);
	}

	// walks x under the world matrix w
	private void d(Node x, float w[]) {
		if (x == null) return;
		switch (x.type) {
		case TRANSFORM_NODE: // T C R SR S -SR -C
			if (cG == cw.length) cw = Arrays.copyOf(cw, 2 * cG);
			float z[] = cw[cG] == null ? cw[cG] = new float[12] : cw[cG];
			cG++;
			System.arraycopy(w, 0, z, 0, 12);
			h(z, 1, 1, 1, x.number(TRANSLATION, 0, 0) + x.number(CENTER, 0, 0), x.number(TRANSLATION, 1, 0) + x.number(CENTER, 1, 0), x.number(TRANSLATION, 2, 0) + x.number(CENTER, 2, 0));
			e(z, x.number(ROTATION, 0, 0), x.number(ROTATION, 1, 0), x.number(ROTATION, 2, 1), x.number(ROTATION, 3, 0));
			e(z, x.number(SCALE_ORIENTATION, 0, 0), x.number(SCALE_ORIENTATION, 1, 0), x.number(SCALE_ORIENTATION, 2, 1), x.number(SCALE_ORIENTATION, 3, 0));
			h(z, x.number(SCALE, 0, 1), x.number(SCALE, 1, 1), x.number(SCALE, 2, 1), 0, 0, 0);
			e(z, x.number(SCALE_ORIENTATION, 0, 0), x.number(SCALE_ORIENTATION, 1, 0), x.number(SCALE_ORIENTATION, 2, 1), -x.number(SCALE_ORIENTATION, 3, 0));
			h(z, 1, 1, 1, -x.number(CENTER, 0, 0), -x.number(CENTER, 1, 0), -x.number(CENTER, 2, 0));
			w = z;
			break;
		case SHAPE_NODE:
			if (ck == cu.length) {
				cu = Arrays.copyOf(cu, 2 * ck);
				cv = Arrays.copyOf(cv, 2 * ck);
			}
			cu[ck] = x;
			cv[ck++] = w;
			Node y = x.node(APPEARANCE, 0), u = y == null ? null : y.node(TEXTURE, 0);
			if (u != null && u.type == IMAGE_TEXTURE_NODE && u.texture == null) u.texture = k(u.fields[URL]);
			return;
		case DIRECTIONAL_LIGHT_NODE: // when on
			if (x.fields[ON] != null && !x.fields[ON].isTrue) return;
			if (4 * cz + 4 > cy.length) cy = Arrays.copyOf(cy, 2 * cy.length);
			float v[] = bI.clone();
			a(v, w);
			v = SceneRenderer.transform(v, x.fields[DIRECTION] == null ? new float[] {0, 0, -1} : x.numbers(DIRECTION), 0, 0);
			SceneRenderer.normalize(v);
			System.arraycopy(v, 0, cy, 4 * cz, 3);
			cy[4 * cz++ + 3] = x.number(INTENSITY, 0, 1);
			return;
		case SWITCH_NODE:
			d(x.node(CHOICE, (int) x.number(WHICH_CHOICE, 0, -1)), w);
			return;
		case LOD_NODE:
			d(x.node(LEVEL, 0), w);
			return;
		}
		for (int i = 0; TYPE_KINDS[x.type] == 0 && x.fields[CHILDREN] != null && i < x.fields[CHILDREN].nodes.length; i++) d(x.fields[CHILDREN].nodes[i], w);
	}

	// pass true draws the shapes whose Material is opaque, false the transparent ones
	void a(boolean o) {
		for (int i = 0; i < ck; i++) {
			Node y = cu[i].node(APPEARANCE, 0), x = y == null ? null : y.node(MATERIAL, 0), u = y == null ? null : y.node(TEXTURE, 0);
			float z = x == null ? 0 : x.number(TRANSPARENCY, 0, 0);
			if (o != (z == 0)) continue;
			cc = u == null ? null : u.texture;
			bR = cc != null && cc.length > 0;
			bS = x != null;
			bT = z == 0;
			ce = (int) (z * 0xFFFF);
			bV = (int) (255 * (x == null ? 1 : x.number(DIFFUSE_COLOR, 0, .8f)));
			bW = (int) (255 * (x == null ? 1 : x.number(DIFFUSE_COLOR, 1, .8f)));
			bX = (int) (255 * (x == null ? 1 : x.number(DIFFUSE_COLOR, 2, .8f)));
			bZ = x == null ? 0 : (int) (255 * x.number(EMISSIVE_COLOR, 0, 0));
			ca = x == null ? 0 : (int) (255 * x.number(EMISSIVE_COLOR, 1, 0));
			cb = x == null ? 0 : (int) (255 * x.number(EMISSIVE_COLOR, 2, 0));
			cr.setupObject();
			for (int j = 3 * cB[i]; j < 3 * cB[i + 1]; j += 3) cr.drawFace(cx[cA[j]], cx[cA[j + 1]], cx[cA[j + 2]]);
			cr.drawObject();
		}
	}

	// the first node of type y found depth-first from x, or null
	private Node j(Node x, int y) {
		if (x.type == y) return x;
		for (int i = 0; i < x.fields.length; i++)
			for (int k = 0; x.fields[i] != null && k < x.fields[i].nodes.length; k++) {
				Node z = j(x.fields[i].nodes[k], y);
				if (z != null) return z;
			}
		return null;
	}

	// texture of the image at the first URL of u: {slot, allOpaque}, or {} when it can't be loaded
	private int[] k(FieldValue u) {
		URL x = null;
		try {
			x = new URL(cC, u.strings[0]);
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
