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

	int viewWidth, viewHeight;          // viewer size
	int cZ;                             // set by the renderer
	Node viewpoint, navigationInfo;     // bound Viewpoint and NavigationInfo
	float nearPlane, farPlane, viewScale; // viewScale: pixels per unit at distance 1
	int pressed;                        // above 0 while a button or key is down
	float viewMatrix[] = new float[12]; // world to eye space, 3 rows of 4

	// appearance of the shape being drawn
	boolean textured, lit, opaque;
	/**
	 * 0..0xFFFF, from Material transparency 0..1.
	 */
	int transparency;                   // transparency >>> 8 is 0..255
	int diffuseR, diffuseG, diffuseB, emissiveR, emissiveG, emissiveB; // diffuseColor and emissiveColor 0..255
	int texture[];                      // {slot, allOpaque}

	// the lists of a frame and their counts, which the renderer resets
	float lights[] = new float[16];     // 4 floats each: eye-space direction and intensity
	int lightCount;
	Node shapes[] = new Node[16];       // shapes and their world matrices
	float shapeMatrices[][] = new float[16][];
	int shapeCount;
	Vertex vertices[] = new Vertex[64];
	int vertexCount;
	int triangles[] = new int[192];     // 3 vertex indices each
	int triangleCount;
	/**
	 * shapeCount + 1 entries once buildTriangles has run.
	 */
	int firstTriangles[] = new int[0];  // first triangle of each shape
	/**
	 * Shape matrices point into these arrays, so they hold only until the next frame's collect.
	 */
	float transformMatrices[][] = new float[16][]; // Transform matrices, reused from frame to frame
	int transformCount;

	private Renderer renderer;
	private SceneRenderer sceneRenderer;
	private Node world;
	private URL worldUrl;
	private float moved[] = new float[3], turned, tilted; // navigation
	private int lastX, lastY;           // last mouse point

	public void init() {
		// The size set by the host before init.
		viewWidth = size().width;
		viewHeight = size().height;
		try {
			worldUrl = new URL(getDocumentBase(), getParameter("world"));
			world = new WorldReader(worldUrl.openStream().readAllBytes()).read();
		} catch (Exception e) {
			System.out.println("prirafen: " + e.getMessage());
			(world = new Node()).type = GROUP_NODE;
		}
		// The first Viewpoint found depth-first is bound. Without one, a blank Node takes the
		// defaults below.
		if ((viewpoint = find(world, VIEWPOINT_NODE)) == null) viewpoint = new Node();
		if ((navigationInfo = find(world, NAVIGATION_INFO_NODE)) == null) navigationInfo = new Node();
		// .785398 radians is pi / 4.
		if (viewpoint.fields[FIELD_OF_VIEW] == null) (viewpoint.fields[FIELD_OF_VIEW] = new FieldValue()).number = .785398f;
		if (navigationInfo.fields[HEADLIGHT] == null) (navigationInfo.fields[HEADLIGHT] = new FieldValue()).isTrue = true;
		viewpoint.fieldOfView = viewpoint.fields[FIELD_OF_VIEW];
		navigationInfo.headlight = navigationInfo.fields[HEADLIGHT];
		renderer = new bxHWRender();
		renderer.initialize(this, viewWidth, viewHeight, Toolkit.getDefaultToolkit().getImage(getClass().getResource("overlay.gif")));
		setLayout(new BorderLayout());
		add("Center", renderer.getComponent());
		Node background = find(world, BACKGROUND_NODE);
		int sky = 0, backdrop[] = background == null || background.fields[BACK_URL] == null ? new int[0] : loadTexture(background.fields[BACK_URL]);
		// Packs 0xRRGGBB: skyColor 0 1 0 gives 0x00FF00. Without a Background the sky is 0.
		for (int i = 0; background != null && i < 3; i++) sky = sky << 8 | (int) (255 * background.number(SKY_COLOR, i, 0));
		renderer.setBackground(backdrop.length > 0 ? new int[] {sky, backdrop[0]} : new int[] {sky});
		// Half the avatarSize, 0.125 by default.
		nearPlane = navigationInfo.number(AVATAR_SIZE, 0, .25f) / 2;
		// A visibilityLimit of 0 means none, so 1000 is used.
		farPlane = navigationInfo.number(VISIBILITY_LIMIT, 0, 0) == 0 ? 1000 : navigationInfo.number(VISIBILITY_LIMIT, 0, 0);
		// the renderer's field of view is vertical
		viewScale = viewHeight / 2 / (float) Math.tan(viewpoint.fieldOfView.number / 2);
		renderer.render(sceneRenderer = new SceneRenderer(this), pressed > 0);
	}

	public void destroy() {
		renderer.destroy();
	}

	public boolean handleEvent(Event e) {
		switch (e.id) {
		case Event.MOUSE_ENTER:
			// Focus lets the renderer's component get the keys.
			renderer.getComponent().requestFocus();
			return true;
		case Event.MOUSE_DOWN:
			renderer.getComponent().requestFocus();
			pressed = 1;
			break;
		case Event.MOUSE_DRAG:
			navigate(e.modifiers, e.x - lastX, e.y - lastY);
			break;
		case Event.MOUSE_UP:
		case Event.KEY_RELEASE:
		case Event.KEY_ACTION_RELEASE:
			pressed = 0;
			break;
		case Event.KEY_ACTION:
			pressed = 1;
			// An arrow key acts as a 10-pixel drag: Up moves forward, and Left turns by 0.1
			// radian.
			navigate(e.modifiers, e.key == Event.LEFT ? -10 : e.key == Event.RIGHT ? 10 : 0, e.key == Event.UP ? -10 : e.key == Event.DOWN ? 10 : 0);
			break;
		default:
			return false;
		}
		// Every handled event sets the point the next drag's offset is measured from.
		lastX = e.x;
		lastY = e.y;
		renderer.render(sceneRenderer, pressed > 0);
		return true;
	}

	// moves the view as a drag of x, y pixels does: forward and back, and turns; with Shift it
	// slides sideways and up and down; with Ctrl it tilts
	private void navigate(int modifiers, int x, int y) {
		// 0.05 units per pixel at the default speed 1. At speed 2, a drag of 10, -5 with Shift
		// slides 1 right and 0.5 up.
		float step = navigationInfo.number(SPEED, 0, 1) / 20;
		// 0.01 radian per pixel.
		if ((modifiers & Event.CTRL_MASK) != 0) tilted -= y / 100f;
		else if ((modifiers & Event.SHIFT_MASK) != 0)
			for (int i = 0; i < 3; i++) moved[i] += step * (x * viewMatrix[i] - y * viewMatrix[4 + i]);
		else {
			turned -= x / 100f;
			// Row 2 is the eye's back axis, so dragging up (y < 0) moves forward. Up at speed 1
			// takes the eye from z 10 to 9.5.
			for (int i = 0; i < 3; i++) moved[i] += step * y * viewMatrix[8 + i];
		}
	}

	// grabs the ARGB pixels of the image
	void grabPixels(Image image, int x, int y, int w, int h, int pixels[], int offset, int scansize) {
		try {
			// An interrupted grab leaves the pixels as they were.
			new PixelGrabber(image, x, y, w, h, pixels, offset, scansize).grabPixels();
		} catch (InterruptedException e) { }
	}

	// the view from the Viewpoint and the navigation; then the world's shapes and lights
	void prepareFrame() {
		// The view is R(tilt) R(-orientation) R(-turned) T(-position - moved); position defaults
		// to 0 0 10.
		float view[] = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0}, identity[] = view.clone();
		rotate(view, 1, 0, 0, -tilted);
		rotate(view, viewpoint.number(ORIENTATION, 0, 0), viewpoint.number(ORIENTATION, 1, 0), viewpoint.number(ORIENTATION, 2, 1), -viewpoint.number(ORIENTATION, 3, 0));
		rotate(view, 0, 1, 0, -turned);
		translateScale(view, 1, 1, 1, -viewpoint.number(POSITION, 0, 0) - moved[0], -viewpoint.number(POSITION, 1, 0) - moved[1], -viewpoint.number(POSITION, 2, 10) - moved[2]);
		// Set before collect, which takes the light directions through it.
		viewMatrix = view;
		collect(world, identity);
	}

	// walks node under the world matrix
	private void collect(Node node, float matrix[]) {
		if (node == null) return;
		switch (node.type) {
		case TRANSFORM_NODE: // T C R SR S -SR -C
			if (transformCount == transformMatrices.length) transformMatrices = Arrays.copyOf(transformMatrices, 2 * transformCount);
			// Each Transform writes its own matrix array, so its parent's matrix stays as it was
			// for the siblings.
			float transform[] = transformMatrices[transformCount] == null ? transformMatrices[transformCount] = new float[12] : transformMatrices[transformCount];
			transformCount++;
			System.arraycopy(matrix, 0, transform, 0, 12);
			translateScale(transform, 1, 1, 1, node.number(TRANSLATION, 0, 0) + node.number(CENTER, 0, 0), node.number(TRANSLATION, 1, 0) + node.number(CENTER, 1, 0), node.number(TRANSLATION, 2, 0) + node.number(CENTER, 2, 0));
			rotate(transform, node.number(ROTATION, 0, 0), node.number(ROTATION, 1, 0), node.number(ROTATION, 2, 1), node.number(ROTATION, 3, 0));
			rotate(transform, node.number(SCALE_ORIENTATION, 0, 0), node.number(SCALE_ORIENTATION, 1, 0), node.number(SCALE_ORIENTATION, 2, 1), node.number(SCALE_ORIENTATION, 3, 0));
			translateScale(transform, node.number(SCALE, 0, 1), node.number(SCALE, 1, 1), node.number(SCALE, 2, 1), 0, 0, 0);
			rotate(transform, node.number(SCALE_ORIENTATION, 0, 0), node.number(SCALE_ORIENTATION, 1, 0), node.number(SCALE_ORIENTATION, 2, 1), -node.number(SCALE_ORIENTATION, 3, 0));
			translateScale(transform, 1, 1, 1, -node.number(CENTER, 0, 0), -node.number(CENTER, 1, 0), -node.number(CENTER, 2, 0));
			matrix = transform;
			break;
		case SHAPE_NODE:
			if (shapeCount == shapes.length) {
				shapes = Arrays.copyOf(shapes, 2 * shapeCount);
				shapeMatrices = Arrays.copyOf(shapeMatrices, 2 * shapeCount);
			}
			shapes[shapeCount] = node;
			// The shape keeps the matrix array itself, not a copy.
			shapeMatrices[shapeCount++] = matrix;
			Node appearance = node.node(APPEARANCE, 0), image = appearance == null ? null : appearance.node(TEXTURE, 0);
			// null means not yet tried and {} means failed, so each ImageTexture is loaded at most
			// once.
			if (image != null && image.type == IMAGE_TEXTURE_NODE && image.texture == null) image.texture = loadTexture(image.fields[URL]);
			return;
		case DIRECTIONAL_LIGHT_NODE: // when on
			// An absent on counts as on.
			if (node.fields[ON] != null && !node.fields[ON].isTrue) return;
			if (4 * lightCount + 4 > lights.length) lights = Arrays.copyOf(lights, 2 * lights.length);
			// World direction to eye space through the view times the world matrix. The direction
			// defaults to 0 0 -1.
			float direction[] = viewMatrix.clone();
			multiply(direction, matrix);
			direction = SceneRenderer.transform(direction, node.fields[DIRECTION] == null ? new float[] {0, 0, -1} : node.numbers(DIRECTION), 0, 0);
			SceneRenderer.normalize(direction);
			System.arraycopy(direction, 0, lights, 4 * lightCount, 3);
			lights[4 * lightCount++ + 3] = node.number(INTENSITY, 0, 1);
			return;
		case SWITCH_NODE:
			// whichChoice defaults to -1, which selects nothing.
			collect(node.node(CHOICE, (int) node.number(WHICH_CHOICE, 0, -1)), matrix);
			return;
		case LOD_NODE:
			// Always the first level; range is not read.
			collect(node.node(LEVEL, 0), matrix);
			return;
		}
		// Grouping nodes walk their children, and a Transform ends up here with its own matrix.
		for (int i = 0; TYPE_KINDS[node.type] == 0 && node.fields[CHILDREN] != null && i < node.fields[CHILDREN].nodes.length; i++) collect(node.fields[CHILDREN].nodes[i], matrix);
	}

	// pass true draws the shapes whose Material is opaque, false the transparent ones
	void drawShapes(boolean opaquePass) {
		for (int i = 0; i < shapeCount; i++) {
			Node appearance = shapes[i].node(APPEARANCE, 0), material = appearance == null ? null : appearance.node(MATERIAL, 0),
				image = appearance == null ? null : appearance.node(TEXTURE, 0);
			float materialTransparency = material == null ? 0 : material.number(TRANSPARENCY, 0, 0);
			// Only a transparency of exactly 0 goes in the opaque pass.
			if (opaquePass != (materialTransparency == 0)) continue;
			texture = image == null ? null : image.texture;
			// A failed load is {}, so the shape draws untextured.
			textured = texture != null && texture.length > 0;
			// Without a Material a shape is unlit, with white diffuse and no emission.
			lit = material != null;
			opaque = materialTransparency == 0;
			// 0.5 gives 32767.
			transparency = (int) (materialTransparency * 0xFFFF);
			diffuseR = (int) (255 * (material == null ? 1 : material.number(DIFFUSE_COLOR, 0, .8f)));
			diffuseG = (int) (255 * (material == null ? 1 : material.number(DIFFUSE_COLOR, 1, .8f)));
			diffuseB = (int) (255 * (material == null ? 1 : material.number(DIFFUSE_COLOR, 2, .8f)));
			emissiveR = material == null ? 0 : (int) (255 * material.number(EMISSIVE_COLOR, 0, 0));
			emissiveG = material == null ? 0 : (int) (255 * material.number(EMISSIVE_COLOR, 1, 0));
			emissiveB = material == null ? 0 : (int) (255 * material.number(EMISSIVE_COLOR, 2, 0));
			renderer.setupObject();
			// Each shape's triangles lie in firstTriangles[i] up to firstTriangles[i + 1]; that
			// range is empty when it has no faces.
			for (int j = 3 * firstTriangles[i]; j < 3 * firstTriangles[i + 1]; j += 3) renderer.drawFace(vertices[triangles[j]], vertices[triangles[j + 1]], vertices[triangles[j + 2]]);
			renderer.drawObject();
		}
	}

	// the first node of the type found depth-first from node, or null
	private Node find(Node node, int type) {
		if (node.type == type) return node;
		// Searches every field, not only children, in field id order.
		for (int i = 0; i < node.fields.length; i++)
			for (int k = 0; node.fields[i] != null && k < node.fields[i].nodes.length; k++) {
				Node found = find(node.fields[i].nodes[k], type);
				if (found != null) return found;
			}
		return null;
	}

	// texture of the image at the first of the urls: {slot, allOpaque}, or {} when it can't be loaded
	private int[] loadTexture(FieldValue urls) {
		URL url = null;
		try {
			// Only the first url is used, resolved against the world's URL.
			url = new URL(worldUrl, urls.strings[0]);
			Image image = ImageIO.read(url);
			int w = image.getWidth(null), h = image.getHeight(null), pixels[] = new int[w * h];
			grabPixels(image, 0, 0, w, h, pixels, 0, w);
			return renderer.createTexture(pixels, w, h, true);
		} catch (Exception e) {
			// Prints null when the URL could not be formed.
			System.out.println("prirafen: cannot load " + url);
			return new int[0];
		}
	}

	// m = m q, both affine 3x4
	static void multiply(float m[], float q[]) {
		for (int i = 0; i < 12; i += 4) {
			float x = m[i], y = m[i + 1], z = m[i + 2];
			// q is affine with a bottom row of 0 0 0 1, so the translation column also adds m's
			// own.
			for (int j = 0; j < 4; j++) m[i + j] = x * q[j] + y * q[4 + j] + z * q[8 + j] + (j == 3 ? m[i + 3] : 0);
		}
	}

	// m = m R, R the rotation by a about x, y, z
	static void rotate(float m[], float x, float y, float z, float a) {
		float d = (float) Math.sqrt(x * x + y * y + z * z), c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
		// A zero axis leaves m unchanged.
		if (d == 0) return;
		x /= d;
		y /= d;
		z /= d;
		multiply(m, new float[] {t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0, t * x * y + s * z, t * y * y + c,
			t * y * z - s * x, 0, t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0});
	}

	// m = m T S, T the translation by u, v, w and S the scale by x, y, z
	static void translateScale(float m[], float x, float y, float z, float u, float v, float w) {
		// In m T S the scale acts first, then the translation.
		multiply(m, new float[] {x, 0, 0, u, 0, y, 0, v, 0, 0, z, w});
	}

}
