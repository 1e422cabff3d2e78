package prirafen;

import java.awt.Component;
import java.awt.Image;

// Renderer interface: what the scene calls on its renderer
interface l {

	void initialize(prirafen3d bx, int w, int h, Image iframe);

	Component getComponent();

	void setBackground(int grd[]);

	int[] createTexture(int pixels[], int width, int height, boolean interpolate);

	void render(g rs, boolean show_overlay);

	void setupObject();

	void drawFace(m t1, m t2, m t3);

	void drawObject();

	void destroy();

}
