/*
 * Draws the scene held by a prirafen3d object on an OpenGL canvas and forwards AWT key and mouse
 * input to it as old-style Event objects. initialize must run first: it binds the scene, registers
 * the listeners and queues the overlay texture. createTexture only records pixels, under the lock
 * uploadTextures also takes, and the GL upload happens later in init or display while the context
 * is current. render copies view settings and requests a repaint; display then prepares the frame,
 * sets the projection and draws background, scene in two depth passes, and overlay. setupObject
 * opens a triangle batch that drawFace fills and drawObject closes.
 */
package prirafen;

import gl4java.awt.GLCanvas;

import java.awt.Component;
import java.awt.Event;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

//   bxHWRender - Prirafen 3d scene renderer
//   hardware support using OpenGL

public class bxHWRender extends GLCanvas implements Renderer, MouseListener, MouseMotionListener, KeyListener {
        
        private prirafen3d scene;        // scene to render
        private int overlayTexture;     // texture for navigation overlay
        private int backgroundTexture = -1; // texture for background, or -1
        
        private int viewWidth, viewHeight;      // viewport size
        
   /**
    * One Event instance is reused for every forwarded input, so fields a handler does not set keep
    * the previous event's values; mouse moves, for instance, carry the modifiers of the last key
    * or button press.
    */
   Event event = new Event(this, 0, 0, 0, 0, 0, 0);

   private boolean textured, lighting, opaque = true, alphaTest;

   private float colorR, colorG, colorB, emissiveR, emissiveG, emissiveB;
   private float materialColor[] = new float[4], alpha;

   /**
    * Copied from scene.texture in setupObject: element 0 indexes textureTable, and a value other
    * than 0xFF in element 1 turns on alpha testing.
    */
   private int textureInfo[];  // index / transparency for current texture

   /**
    * Set by createTexture and cleared by uploadTextures after it has walked the whole table.
    */
   private boolean texturesPending = false;
   /**
    * Each row holds the GL texture name (-1 until uploaded), width, height, and 1 for linear or 0
    * for nearest filtering; rows are indexed by the number createTexture returns.
    */
   int textureTable[][] = new int[100][4];
   /**
    * ARGB pixels kept per texture index until uploadTextures converts them, after which the slot
    * is set to null.
    */
   int texturePixels[][] = new int[100][];
   
   /**
    * Rows in use in both tables; the next texture takes this index.
    */
   int textureCount;
   
   private float bgR, bgG, bgB; // background color
   /**
    * Stays 48 until render replaces it with the viewpoint's angle converted from radians.
    */
   private float fov = 48;  // field of view angle (in degrees)
   private float viewScale; // (pixels on screen) / (single unit on virtual film plane) 
   private boolean showOverlay;  // show avatar/navigation overlay yes/no
   
   /**
    * Clip distances refreshed from the scene by render; both projection set-ups and the background
    * and overlay depth use them.
    */
   private float nearPlane = 0.1f;
   private float farPlane = 1000f;

   /**
    * Null until the first render call, and display skips scene drawing while it is null.
    */
   private SceneRenderer sceneRenderer;
   

	public bxHWRender() {
	
           // Gives GLCanvas an initial size of 32 by 32.
           super(32, 32);
	} 

        //------------------------------------------------ initialize ----
	
        public void initialize(prirafen3d viewer, int w, int h, Image overlay) {

           scene = viewer; // remember scene reference
           scene.cZ = 2;
           addMouseListener(this);
           addMouseMotionListener(this);
           addKeyListener(this);
           
           // The viewport size is what display uses to turn pixel positions into world units for
           // the background and overlay quads.
           viewWidth = scene.viewWidth; viewHeight = scene.viewHeight;           
           
            // create opengl-compatible overlay texture map
	   int overlayPixels[] = new int[14 * 14]; // overlay 14x14 -> 16x16
           scene.grabPixels(overlay, 0, 0, 14, 14, overlayPixels, 0, 14);
           int scaledPixels[] = new int[16 * 16];
           // Nearest-neighbour stretch from 14 to 16 pixels per side: the source column is
           // x*14/16, so x = 8 reads column 7 and x = 15 reads column 13, and columns 0 and 7 are
           // used twice; rows work the same way.
           for (int y = 0; y < 16; y++)
              for (int x = 0; x < 16; x++)
                 scaledPixels[y * 16 + x] = overlayPixels[(y * 14 / 16) * 14 + (x * 14 / 16)];
           // Element 0 of the result is a textureTable index, not a GL name; false selects nearest
           // filtering so the icon's pixels are not blurred.
           overlayTexture = createTexture(scaledPixels, 16, 16, false)[0]; // no interpolation
        }

        //---------------------------------------- key handling ----
        
        public void keyPressed(KeyEvent e) {
           // Assumed to be an action key; the default branch below switches it to a plain key
           // press.
           event.id = Event.KEY_ACTION;
           int k = e.getKeyCode();
		   // Arrow keys become the old Event key constants; any other key code is forwarded
		   // unchanged, and Shift or Control on their own send nothing.
		   switch (k) {
   			case KeyEvent.VK_SHIFT:
   			return;
   			case KeyEvent.VK_CONTROL:
   			return;
   			case KeyEvent.VK_LEFT:
   			k = Event.LEFT; break;
   			case KeyEvent.VK_RIGHT:
   			k = Event.RIGHT; break;
   			case KeyEvent.VK_UP:
   			k = Event.UP; break;
   			case KeyEvent.VK_DOWN:
   			k = Event.DOWN; break;
   			default:
   			event.id = Event.KEY_PRESS; break;   
   			}
            event.modifiers = 0;
            // The match is on the exact modifier value, so only Shift alone or Control alone is
            // passed on; Shift with Control, or any other mix, leaves modifiers at 0.
            switch(e.getModifiers()) {
            	case InputEvent.SHIFT_MASK: 
            	event.modifiers = Event.SHIFT_MASK;
            	break;
            	case InputEvent.CTRL_MASK: 
            	event.modifiers = Event.CTRL_MASK;
            	break;
        	}
  	        event.key = k;
            scene.handleEvent(event);
        }


        public void keyReleased(KeyEvent e) {
		   	switch (e.getKeyCode()) {
   			case KeyEvent.VK_SHIFT:
   			return;
   			case KeyEvent.VK_CONTROL:
   			return;
   			}
	        // Each release is reported twice, first as an action-key release and then as a plain
	        // key release, both with the raw AWT key code, so arrow keys are not translated here
	        // as they are on press.
	        event.id = Event.KEY_ACTION_RELEASE;
    	    event.key = e.getKeyCode();
       	    scene.handleEvent(event);
	        event.id = Event.KEY_RELEASE;
    	    event.key = e.getKeyCode();
       	    scene.handleEvent(event);
        }


        public void keyTyped(KeyEvent e) { }
        
        //-------------------------------------- mouse handling ----
        
        public void mouseMoved(MouseEvent e) {
            event.id = Event.MOUSE_MOVE;
            event.x = e.getX();
            event.y = e.getY();
            scene.handleEvent(event);
        }

        public void mouseDragged(MouseEvent e) {
            event.id = Event.MOUSE_DRAG;
            event.x = e.getX();
            event.y = e.getY();
            scene.handleEvent(event);
        }
        
        public void mousePressed(MouseEvent e) {
            event.id = Event.MOUSE_DOWN;
            event.x = e.getX();
            event.y = e.getY();
            // Only presses copy the AWT modifier bits; the other mouse handlers leave whatever the
            // last event set.
            event.modifiers = e.getModifiers();
            scene.handleEvent(event);
                 }

        public void mouseReleased(MouseEvent e) {
            event.id = Event.MOUSE_UP;
            event.x = e.getX();
            event.y = e.getY();
            scene.handleEvent(event);
        }
        
        public void mouseClicked(MouseEvent e) {}
        
        public void mouseEntered(MouseEvent e) {
            event.id = Event.MOUSE_ENTER;
            event.x = e.getX();
            event.y = e.getY();
            scene.handleEvent(event);
        }
        
        public void mouseExited(MouseEvent e) { 
            event.id = Event.MOUSE_EXIT;
            event.x = e.getX();
            event.y = e.getY();
            scene.handleEvent(event);
        }

                 
        /**
         * Returns the canvas itself as the component to show.
         */
        public Component getComponent() { return this; }


         
	
   //---------------------------------------- Renderer implement ----
	
   public void setupObject() {
      // Each call overwrites the previous object's appearance state with what the scene has set
      // for the object about to be drawn.
      textured = scene.textured; // get object's current appearance state
      lighting = scene.lit;
      opaque = scene.opaque;

	   	// For example scene.transparency = 0x8000 gives 128/255 and an alpha of about 0.498.
	   	if (opaque) alpha = 1;
	   	else alpha = 1 - (scene.transparency >>> 8) / 255.0f;

	   	// Colour components arrive as 0 to 255 and are scaled to OpenGL's 0 to 1 range, e.g. 204
	   	// becomes 0.8.
	   	colorR = scene.diffuseR / 255.0f;   
	   	colorG = scene.diffuseG / 255.0f;   
	   	colorB = scene.diffuseB / 255.0f;   
	   	emissiveR = scene.emissiveR / 255.0f;   
	   	emissiveG = scene.emissiveG / 255.0f;   
	   	emissiveB = scene.emissiveB / 255.0f;
	   	              
	   	alphaTest = false;
   	 	if (textured) {
   	 		textureInfo = scene.texture;
	   	 	// Element 1 is compared with 0xFF the way createTexture's second result marks an image
	   	 	// whose every pixel has full alpha.
	   	 	alphaTest = (textureInfo[1] != 0xFF);   	 						
	   	 	int glTexture = textureTable[textureInfo[0]][0];
	      		// A texture not yet uploaded still has -1, so texturing and binding are left as
	      		// they were instead of binding an invalid name.
	      		if (glTexture != -1) {
	         		super.gl.glEnable(GL_TEXTURE_2D);
	         		super.gl.glBindTexture(GL_TEXTURE_2D, glTexture);
	      		}
   	 		}
   	 	else super.gl.glDisable(GL_TEXTURE_2D);
        
        if (!lighting) {
          // Unlit textured objects use white so the texture shows unchanged; unlit untextured ones
          // get diffuse plus emissive at full alpha, and drawFace sends no colour in either case.
          if (textured) super.gl.glColor4f(1, 1, 1, 1);
          else super.gl.glColor4f(emissiveR + colorR, emissiveG + colorG, emissiveB + colorB, 1);
        }
        else { // openGL will handle color * lighting 
          // With lighting, drawFace sets a colour per vertex; only the emissive material is handed
          // to GL here.
          materialColor[0] = emissiveR; materialColor[1] = emissiveG; materialColor[2] = emissiveB;
          materialColor[3] = alpha;
	  super.gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, materialColor);
        }
	   	// Fragments with alpha 0 are discarded, so fully transparent texels write neither colour
	   	// nor depth.
	   	if (alphaTest) {
			super.gl.glEnable(GL_ALPHA_TEST);
      			super.gl.glAlphaFunc(GL_GREATER, 0f);
   		}
		// The batch stays open for drawFace calls until drawObject ends it; most GL state calls
		// are not allowed between glBegin and glEnd.
		super.gl.glBegin(GL_TRIANGLES);
   }

   public void drawObject() {
   	   super.gl.glEnd();
	   	// Alpha testing is switched off again so it does not carry over to the next object.
	   	if (alphaTest) super.gl.glDisable(GL_ALPHA_TEST);
	  }


   /**
    * Synchronized with uploadTextures so the table is never being uploaded while a row is
    * half-recorded.
    */
   public synchronized int[] createTexture(int pixels[], int width, int height, boolean interpolate) {

    	textureTable[textureCount][0] = -1;
    	textureTable[textureCount][1] = width;
    	textureTable[textureCount][2] = height;
    	textureTable[textureCount][3] = interpolate ? 1 : 0;
    	
	    texturePixels[textureCount] = pixels;  
	    
        // ANDs every pixel's alpha byte: the result stays 255 only if all are opaque, e.g. alphas
        // 255 and 128 give 128; an empty array leaves 255.
        int allOpaque = 255;
        for (int i = pixels.length; --i >= 0; )
            allOpaque &= (pixels[i] >>> 24 & 0xFF);
	    // Returns the table index and that alpha summary; the pixel array itself is stored by
	    // reference.
	    int v[] = new int[2];
		v[0] = textureCount;
	    v[1] = allOpaque;
	    	    	    
	    textureCount++;
	    // Only records the texture; the GL name and image upload come from uploadTextures.
	    texturesPending = true; // remember to upload
	    	    
	    return v;
   }

   public void render(SceneRenderer rs, boolean show_overlay) {
   	// Only stores settings and requests a repaint; drawing happens in display.
   	sceneRenderer = rs;
   	nearPlane = scene.nearPlane; // adjust for new view
    farPlane = scene.farPlane;
	// Converts the viewpoint's field of view from radians to degrees for gluPerspective, e.g.
	// 0.7854 gives about 45.0.
	fov = scene.viewpoint.fieldOfView.number / 3.1415f * 180;
	viewScale = scene.viewScale;
	// The navigation overlay is shown only while scene.pressed is positive.
	showOverlay = (scene.pressed > 0);
    repaint();
   }

   public void setBackground(int background[]) {
	// get sky color
      int sky = background[0];
   	  bgR = (sky >>> 16 & 0xFF) / 255.0f;
   	  bgG = (sky >>> 8 & 0xFF) / 255.0f;
   	  bgB = (sky & 0xFF) / 255.0f;
   	// get background texture maybe
      if (background.length == 2) backgroundTexture = background[1];
      else backgroundTexture = -1;
   }

   /**
    * Vertices are sent in t1, t2, t3 order, which fixes the winding. When lighting is on, light scales
    * the colour per vertex: grey over the texture, or the material colour when untextured, to
    * which the emissive colour is added (GL_EMISSION counts only with GL lighting, which stays off).
    */
   public void drawFace(Vertex t1, Vertex t2, Vertex t3) {
      if (textured) {
        if (lighting) { 
          // With GL's default modulate mode the texture is multiplied by this grey, so light 0.5
          // halves its brightness.
          float dt = t1.light; super.gl.glColor4f(dt, dt, dt, alpha);
      	  super.gl.glTexCoord2f(t1.s, t1.t); super.gl.glVertex3f(t1.x, t1.y, t1.z);
          dt = t2.light; super.gl.glColor4f(dt, dt, dt, alpha);
      	  super.gl.glTexCoord2f(t2.s, t2.t); super.gl.glVertex3f(t2.x, t2.y, t2.z);
          dt = t3.light; super.gl.glColor4f(dt, dt, dt, alpha);
      	  super.gl.glTexCoord2f(t3.s, t3.t); super.gl.glVertex3f(t3.x, t3.y, t3.z); 
        }
        else {
      	  super.gl.glTexCoord2f(t1.s, t1.t); super.gl.glVertex3f(t1.x, t1.y, t1.z);
      	  super.gl.glTexCoord2f(t2.s, t2.t); super.gl.glVertex3f(t2.x, t2.y, t2.z);
      	  super.gl.glTexCoord2f(t3.s, t3.t); super.gl.glVertex3f(t3.x, t3.y, t3.z);  
        }	
      }
      else {
        if (lighting) {
          // Untextured lit colour is diffuse times light plus emissive per channel, e.g. diffuse
          // 0.8, light 0.5 and emissive 0.1 give 0.5.
          float dt = t1.light; super.gl.glColor4f(colorR*dt + emissiveR, colorG*dt + emissiveG, colorB*dt + emissiveB, alpha);
      	  super.gl.glVertex3f(t1.x, t1.y, t1.z);
          dt = t2.light; super.gl.glColor4f(colorR*dt + emissiveR, colorG*dt + emissiveG, colorB*dt + emissiveB, alpha);
      	  super.gl.glVertex3f(t2.x, t2.y, t2.z);
          dt = t3.light; super.gl.glColor4f(colorR*dt + emissiveR, colorG*dt + emissiveG, colorB*dt + emissiveB, alpha);
      	  super.gl.glVertex3f(t3.x, t3.y, t3.z); 
        }
      else {
      	  super.gl.glVertex3f(t1.x, t1.y, t1.z);
      	  super.gl.glVertex3f(t2.x, t2.y, t2.z);
      	  super.gl.glVertex3f(t3.x, t3.y, t3.z);    	
      }
    }
   }

   public void drawLine(Vertex p1, Vertex p2) { }
   public void drawPoint(float x, float y, float z) { }

   //---------------------------------------- OpenGL part ----------
   
   public void preInit() {
   // Set before the context exists; display ends with a buffer swap, which needs the back buffer.
   super.doubleBuffer = true;
   super.stereoView = false;
   }

   public void init() {
      try { Thread.currentThread().setPriority(Thread.MAX_PRIORITY); }
      catch(Exception e) {}
	  // Uploads any textures recorded before this point now that the context is current.
	  uploadTextures();
      super.gl.glClearColor(0, 0, 0, 0);    
	  super.gl.glClearDepth(1.0);
	 	
      // Nearer fragments win, and blending mixes by source alpha, which the alpha values set in
      // setupObject and drawFace rely on.
      super.gl.glDepthFunc(GL_LESS); 
      super.gl.glEnable(GL_DEPTH_TEST);
	super.gl.glShadeModel(GL_SMOOTH);
      super.gl.glEnable(GL_BLEND);
      super.gl.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
   }

   public void reshape(int x, int y) {
      super.gl.glViewport(0, 0, x, y);
      super.gl.glMatrixMode(GL_PROJECTION);
      super.gl.glLoadIdentity();
      // The canvas's current size gives the aspect ratio; display rebuilds the same projection
      // each frame because render may change fov and the clip planes.
      super.glu.gluPerspective(fov, (float)getSize().width / getSize().height, nearPlane, farPlane);
      super.gl.glMatrixMode(GL_MODELVIEW);
   }
 

   /**
    * Must only run while the GL context is current, which is why init and display are its only
    * callers. It holds the lock createTexture takes, so a texture created meanwhile is added
    * after the loop and stays pending for the next frame.
    */
   private synchronized void uploadTextures() {
	  int pixelData[];
   	   	  if (texturesPending) {
   	   	  for (int i = 0; i < textureCount; i++) {
   	   	      if (textureTable[i][0] == -1) { // texture not in OGL domain yet
   	   	         // Writes the new GL name into element 0 of the row, replacing -1, so this texture
   	   	         // is skipped on later calls.
   	   	         super.gl.glGenTextures(1, textureTable[i]); // obtains texID there
   	   	         pixelData = texturePixels[i];
   	   	            texturePixels[i] = null; // free Java pixel data
   	   	          int len = pixelData.length;
   	   	          byte pixrgb[] = new byte[len * 4];
   	   	          int p = 0, pix, allOpaque = 255;
   	   	          // Repacks each ARGB int as four bytes in R, G, B, A order for GL_RGBA, e.g.
   	   	          // 0x80FF0000 becomes FF 00 00 80, while tracking whether every alpha is 255.
   	   	          for (int j = 0; j < len; j++) {
                     pix = pixelData[j];
   	   	             pixrgb[p++] = (byte)(pix >>> 16 & 0xFF);
   	   	             pixrgb[p++] = (byte)(pix >>> 8 & 0xFF);
   	   	             pixrgb[p++] = (byte)(pix & 0xFF);
                     pix = pix >>> 24 & 0xFF;
   	   	             pixrgb[p++] = (byte)pix;
                     allOpaque &= pix;   
   	   	          }
   	   	          super.gl.glBindTexture(GL_TEXTURE_2D, textureTable[i][0]);
   	   	          if (textureTable[i][3] == 1) {
   	   	            super.gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR); 
   	   	            super.gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
   	   	          } else {
   	   	            super.gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST); 
   	   	            super.gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
   	   	          }
   	   	          // Tells GL the byte rows carry no padding.
   	   	          super.gl.glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
   	   	          // internal format: 3 components if fully opaque, else 4
   	   	          super.gl.glTexImage2D(GL_TEXTURE_2D, 0, allOpaque == 255 ? 3 : 4,
   	   	             textureTable[i][1], textureTable[i][2], 0, GL_RGBA, GL_UNSIGNED_BYTE, pixrgb);                                  
   	   	      }
   	   	      }
   	   	      // Cleared only after the whole table is walked, while still holding the lock
   	   	      // createTexture needs.
   	   	      texturesPending = false;
   	   	  }
   	   }

   public void display() {
   
      // Without a current context no GL call can run, so the frame is skipped.
      if (super.glj.gljMakeCurrent() == false) {
         System.out.println("GL not ready");
	  	return;
      }

        // Per-frame counts, including lights, start from zero before the scene is walked.
        scene.shapeCount = 0;
        scene.vertexCount = 0;
        scene.triangleCount = 0;
        scene.lightCount = 0;
        scene.transformCount = 0;

        if (scene.navigationInfo.headlight.isTrue) { // apply headlight
           // With the counter just reset, the headlight takes the first light slot: direction (0,
           // 0, -1) along the view axis, with 1 in the fourth entry.
           float v[] = scene.lights;
           v[0] = 0;
           v[1] = 0;
           v[2] = -1;
           v[3] = 1;  
           scene.lightCount++;
        }
        
        scene.prepareFrame(); // calculate transforms etc. for scene
	
    // Runs after prepareFrame and before any binding, so every texture recorded by then has a GL
    // name when drawn.
    uploadTextures();
   
      // Rebuilt each frame because render may have changed fov or the clip planes since reshape.
      super.gl.glMatrixMode(GL_PROJECTION);
      super.gl.glLoadIdentity();
      super.glu.gluPerspective(fov, 
      (float)getSize().width / getSize().height, nearPlane, farPlane);
      super.gl.glMatrixMode(GL_MODELVIEW);

        super.gl.glLoadIdentity();
		// Clearing with the sky colour paints the background when no image is set.
		super.gl.glClearColor(bgR, bgG, bgB, 0); // get bg.color
	    super.gl.glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        // With depth testing off nothing is written to the depth buffer, so the background quad
        // never hides scene geometry.
        super.gl.glDisable(GL_DEPTH_TEST);
        if (backgroundTexture != -1) { // draw background
          // With near 0.1 and far 1000, d = 499.95; with viewWidth 400 and viewScale 200, w =
          // 499.95.
          float d = (farPlane - nearPlane) / 2; // distance from origin
          // viewScale pixels per unit at distance 1 means a half-width of viewWidth / (2 *
          // viewScale) units there; multiplying by d gives the half-size at the quad's depth.
          float w = d * viewWidth / (2 * viewScale);   // sizes at backplane
          float h = d * viewHeight / (2 * viewScale);

          super.gl.glEnable(GL_TEXTURE_2D);
      	  super.gl.glBindTexture(GL_TEXTURE_2D, textureTable[backgroundTexture][0]);
          super.gl.glBegin(GL_POLYGON);
          super.gl.glColor3f(1, 1, 1);
          // Texture coordinate t = 0 sits on the top edge, so the image's first row is drawn at
          // the top.
          super.gl.glTexCoord2f(0, 0); super.gl.glVertex3f(-w, h, -d);
          super.gl.glTexCoord2f(1, 0); super.gl.glVertex3f(w, h, -d);
          super.gl.glTexCoord2f(1, 1); super.gl.glVertex3f(w, -h, -d);
          super.gl.glTexCoord2f(0, 1); super.gl.glVertex3f(-w, -h, -d);
          super.gl.glEnd();   
        }
         
////////////// SCENE DRAWING PART ///////////////////////////////////
          
		super.gl.glEnable(GL_DEPTH_TEST);
        if (sceneRenderer != null) {
		  sceneRenderer.buildTriangles(scene.viewMatrix, scene.viewMatrix);
		  // first pass with depth writes, second pass without
		  super.gl.glDepthMask(true);
		  scene.drawShapes(true);
		  super.gl.glDepthMask(false);
		  scene.drawShapes(false);

          // Depth writes are restored so the next frame's glClear can reset the depth buffer,
          // which a false depth mask would block.
          super.gl.glDepthMask(true);
		}
////////////// END SCENE DRAWING PART ////////////////////////////////
         
           super.gl.glDisable(GL_DEPTH_TEST);
           if (showOverlay) {
             float d = (farPlane - nearPlane) / 2; // distance from origin
             float w = d * viewWidth / (2 * viewScale);   // sizes at backplane
             float h = d * viewHeight / (2 * viewScale);
             // Centres the 14-pixel overlay square 10 pixels from the left and 11.5 pixels from
             // the bottom, one pixel being 2 * w / viewWidth units; with w = 499.95 and viewWidth
             // 400, bx is about -474.95 and xsize about 17.5.
             float by = -h * (viewHeight - 23) / viewHeight;
			float bx  = -w + (2 * w * 10) / viewWidth;  // offset for 1st indicator set
			float xsize = w * 14 / viewWidth;  // overlay quad for 1st image 
			float ysize = h * 14 / viewHeight; // overlay quad size for 1st image 

             super.gl.glEnable(GL_TEXTURE_2D);
      	     // overlayTexture is a table index, so the GL name is looked up here.
      	     super.gl.glBindTexture(GL_TEXTURE_2D, textureTable[overlayTexture][0]);
             super.gl.glBegin(GL_POLYGON);
             super.gl.glColor3f(1, 1, 1);
             super.gl.glTexCoord2f(0, 0); super.gl.glVertex3f(-xsize + bx, ysize + by, -d);
             super.gl.glTexCoord2f(1, 0); super.gl.glVertex3f(xsize + bx, ysize + by, -d);
             super.gl.glTexCoord2f(1, 1); super.gl.glVertex3f(xsize + bx, -ysize + by, -d);
             super.gl.glTexCoord2f(0, 1); super.gl.glVertex3f(-xsize + bx, -ysize + by, -d);
             super.gl.glEnd();   
           }
         
      // Shows the back buffer and releases the context made current at the start.
      super.glj.gljSwap();
      super.glj.gljFree();
      
   }

    public void destroy() { 
        cvsDispose(); 
    }

    public void update() { repaint(); }

}
