/*
 * These are the calls prirafen3d makes on its renderer: initialize and setBackground once, render
 * at start and after each handled event, and per drawn shape setupObject, drawFace per triangle,
 * then drawObject.
 */
package prirafen;

import java.awt.Component;
import java.awt.Image;

// Renderer interface: what the scene calls on its renderer
interface Renderer {

	void initialize(prirafen3d viewer, int w, int h, Image iframe);

	Component getComponent();

	void setBackground(int background[]);

	int[] createTexture(int pixels[], int width, int height, boolean interpolate);

	void render(SceneRenderer sceneRenderer, boolean show_overlay);

	void setupObject();

	void drawFace(Vertex t1, Vertex t2, Vertex t3);

	void drawObject();

	void destroy();

}
