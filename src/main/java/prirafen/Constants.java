/*
 * Numbers the node types and fields that WorldReader, SceneRenderer and prirafen3d share by
 * implementing this interface. Each id is the index of its name in TYPE_NAMES or FIELD_NAMES, and
 * Node keeps one FieldValue per field id, so a field is read as node.fields[ID]. TYPE_KINDS is
 * built by buildTypes when the interface's constants are initialized, and prirafen3d.collect uses
 * it to decide where it may walk children. No type id is 0, so WorldReader's search for a type
 * name uses slot 0 as not found.
 */
package prirafen;

// Constant table
interface Constants {
	// base type ids
	int TRANSFORM_NODE=0x1;
	int GROUP_NODE=0x2;
	int ANCHOR_NODE=0x3;
	int BILLBOARD_NODE=0x4;
	/**
	 * Inline, LOD and Switch sit with the grouping nodes here, but their ids follow the order of
	 * TYPE_NAMES, where Inline is 11, between ImageTexture and Material.
	 */
	int INLINE_NODE=0xb;
	int LOD_NODE=0xc;
	int SWITCH_NODE=0x11;
	/**
	 * From Appearance on, the ids resume in TYPE_NAMES order after Billboard and skip the values
	 * taken by Inline, LOD and Switch.
	 */
	int APPEARANCE_NODE=0x5;
	int AUDIO_CLIP_NODE=0x6;
	int BACKGROUND_NODE=0x7;
	int COORDINATE_NODE=0x8;
	int DIRECTIONAL_LIGHT_NODE=0x9;
	int IMAGE_TEXTURE_NODE=0xa;
	int MATERIAL_NODE=0xd;
	int NAVIGATION_INFO_NODE=0xe;
	int PROXIMITY_SENSOR_NODE=0xf;
	int SHAPE_NODE=0x10;
	int TIME_SENSOR_NODE=0x12;
	int TOUCH_SENSOR_NODE=0x13;
	int VIEWPOINT_NODE=0x14;
	int VISIBILITY_SENSOR_NODE=0x15;
	int WORLD_INFO_NODE=0x16;
	/**
	 * WorldReader.fieldId starts its name search for this type at TEXTURE_COORDINATE_POINT, so a
	 * TextureCoordinate's point lands in id 0x3a rather than POINT.
	 */
	int TEXTURE_COORDINATE_NODE=0x17;
	int SOUND_NODE=0x18;
	/**
	 * The five interpolator ids must stay consecutive and in this order: fieldId finds their
	 * keyValue at KEY_VALUE + 2 * (type - COLOR_INTERPOLATOR_NODE). For example,
	 * ScalarInterpolator 0x1d gives 0x3d + 8 = 0x45, SCALAR_KEY_VALUE.
	 */
	int COLOR_INTERPOLATOR_NODE=0x19;
	int COORDINATE_INTERPOLATOR_NODE=0x1a;
	int ORIENTATION_INTERPOLATOR_NODE=0x1b;
	int POSITION_INTERPOLATOR_NODE=0x1c;
	int SCALAR_INTERPOLATOR_NODE=0x1d;
	int INDEXED_FACE_SET_NODE=0x1e;
	int INDEXED_LINE_SET_NODE=0x1f;
	int POINT_SET_NODE=0x20;

	// base type names
	String[] TYPE_NAMES = {
		"by Alex Sample","Transform","Group","Anchor","Billboard","Appearance","AudioClip",
		"Background","Coordinate","DirectionalLight","ImageTexture","Inline","LOD","Material",
		"NavigationInfo","ProximitySensor","Shape","Switch","TimeSensor","TouchSensor","Viewpoint",
		"VisibilitySensor","WorldInfo","TextureCoordinate","Sound","ColorInterpolator","CoordinateInterpolator",
		"OrientationInterpolator","PositionInterpolator","ScalarInterpolator","IndexedFaceSet","IndexedLineSet",
		"PointSet"
	};

	// base type kinds
	byte[] TYPE_KINDS = buildTypes();

	// base type field ids
	/**
	 * Each field id is the index of its name in FIELD_NAMES. Some names (point, keyValue, value_changed)
	 * repeat under different ids, so a name alone does not identify one id.
	 */
	int CHILDREN=0x1;
	int DESCRIPTION=0x2;
	int PARAMETER=0x3;
	int URL=0x4;
	int BBOX_CENTER=0x5;
	int BBOX_SIZE=0x6;
	int AXIS_OF_ROTATION=0x7;
	int CENTER=0x8;
	int ROTATION=0x9;
	int SCALE=0xa;
	int SCALE_ORIENTATION=0xb;
	int TRANSLATION=0xc;
	int MATERIAL=0xd;
	int TEXTURE=0xe;
	int LOOP=0xf;
	int START_TIME=0x10;
	int STOP_TIME=0x11;
	int BACK_URL=0x12;
	int SKY_COLOR=0x13;
	int IS_BOUND=0x14;
	/**
	 * This is the first point in FIELD_NAMES, which a search from 0 reaches first for Coordinate
	 * and any type but TextureCoordinate.
	 */
	int POINT=0x15;
	int DIRECTION=0x16;
	int INTENSITY=0x17;
	int ON=0x18;
	int LEVEL=0x19;
	int RANGE=0x1a;
	int DIFFUSE_COLOR=0x1b;
	int AVATAR_SIZE=0x1c;
	int HEADLIGHT=0x1d;
	int SPEED=0x1e;
	int TYPE=0x1f;
	int VISIBILITY_LIMIT=0x20;
	int SIZE=0x21;
	int ENABLED=0x22;
	int IS_ACTIVE=0x23;
	int POSITION_CHANGED=0x24;
	int ORIENTATION_CHANGED=0x25;
	int ENTER_TIME=0x26;
	int EXIT_TIME=0x27;
	int APPEARANCE=0x28;
	int GEOMETRY=0x29;
	int CHOICE=0x2a;
	int WHICH_CHOICE=0x2b;
	int CYCLE_INTERVAL=0x2c;
	int CYCLE_TIME=0x2d;
	int FRACTION_CHANGED=0x2e;
	int TIME=0x2f;
	int HIT_POINT_CHANGED=0x30;
	int IS_OVER=0x31;
	int TOUCH_TIME=0x32;
	int FIELD_OF_VIEW=0x33;
	int JUMP=0x34;
	int ORIENTATION=0x35;
	int POSITION=0x36;
	int BIND_TIME=0x37;
	int INFO=0x38;
	int TITLE=0x39;
	int TEXTURE_COORDINATE_POINT=0x3a;
	int SET_FRACTION=0x3b;
	int KEY=0x3c;
	/**
	 * Each interpolator owns a keyValue and value_changed pair in type order, so fieldId's stride
	 * of 2 depends on these pairs staying adjacent.
	 */
	int KEY_VALUE=0x3d;
	int VALUE_CHANGED=0x3e;
	int COORDINATE_KEY_VALUE=0x3f;
	int COORDINATE_VALUE_CHANGED=0x40;
	int ORIENTATION_KEY_VALUE=0x41;
	int ORIENTATION_VALUE_CHANGED=0x42;
	int POSITION_KEY_VALUE=0x43;
	int POSITION_VALUE_CHANGED=0x44;
	int SCALAR_KEY_VALUE=0x45;
	int SCALAR_VALUE_CHANGED=0x46;
	int SET_COORD_INDEX=0x47;
	int SET_TEX_COORD_INDEX=0x48;
	int COORD=0x49;
	int TEX_COORD=0x4a;
	int CCW=0x4b;
	int COORD_INDEX=0x4c;
	int CREASE_ANGLE=0x4d;
	int SOLID=0x4e;
	int TEX_COORD_INDEX=0x4f;
	int TRANSPARENCY=0x50;
	int SOURCE=0x51;
	int SET_BIND=0x52;
	/**
	 * This is the last index of FIELD_NAMES, whose length sizes every Node.fields array.
	 */
	int EMISSIVE_COLOR=0x53;

	// base type field names
	String[] FIELD_NAMES = {
		"by Alex Sample","children","description","parameter","url","bboxCenter","bboxSize","axisOfRotation",
		"center","rotation","scale","scaleOrientation","translation","material","texture","loop","startTime",
		"stopTime","backUrl","skyColor","isBound","point","direction","intensity","on","level","range","diffuseColor",
		"avatarSize","headlight","speed","type","visibilityLimit","size","enabled","isActive","position_changed",
		"orientation_changed","enterTime","exitTime","appearance","geometry","choice","whichChoice","cycleInterval",
		"cycleTime","fraction_changed","time","hitPoint_changed","isOver","touchTime","fieldOfView","jump","orientation",
		"position","bindTime","info","title","point","set_fraction","key","keyValue","value_changed","keyValue",
		"value_changed","keyValue","value_changed","keyValue","value_changed","keyValue","value_changed","set_coordIndex",
		"set_texCoordIndex","coord","texCoord","ccw","coordIndex","creaseAngle","solid","texCoordIndex","transparency",
		"source","set_bind","emissiveColor"
	};

  /**
   * TYPE_KINDS is indexed by type id, the same index as TYPE_NAMES. Slot 0 is -1; the interpolators
   * are 2 and the geometry nodes 3. The grouping nodes (Transform to Billboard, Inline, LOD and
   * Switch) stay 0, and every other type is 1.
   */
  static byte[] buildTypes() {

    // The array is sized by TYPE_NAMES so any type id indexes it, and Java zero-fills new arrays,
    // which gives the 0 entries.
    byte[] types = new byte[TYPE_NAMES.length];
	// collect in prirafen3d walks children only where the kind is exactly 0, so -1 keeps nodes
	// left at type 0 by new Node() out of that walk.
	types[0] = -1; 
	types[APPEARANCE_NODE] = 1;
	types[AUDIO_CLIP_NODE] = 1;
	types[BACKGROUND_NODE] = 1;
	types[COORDINATE_NODE] = 1;
	types[DIRECTIONAL_LIGHT_NODE] = 1;
	types[IMAGE_TEXTURE_NODE] = 1;
	types[MATERIAL_NODE] = 1;
	types[NAVIGATION_INFO_NODE] = 1;
	types[PROXIMITY_SENSOR_NODE] = 1;
	types[SHAPE_NODE] = 1;
	types[TIME_SENSOR_NODE] = 1;
	types[TOUCH_SENSOR_NODE] = 1;
	types[VIEWPOINT_NODE] = 1;
	types[VISIBILITY_SENSOR_NODE] = 1;
	types[WORLD_INFO_NODE] = 1;
	types[TEXTURE_COORDINATE_NODE] = 1;
	types[SOUND_NODE] = 1;
	types[COLOR_INTERPOLATOR_NODE] = 2;
	types[COORDINATE_INTERPOLATOR_NODE] = 2;
	types[ORIENTATION_INTERPOLATOR_NODE] = 2;
	types[POSITION_INTERPOLATOR_NODE] = 2;
	types[SCALAR_INTERPOLATOR_NODE] = 2;
	types[INDEXED_FACE_SET_NODE] = 3;
	types[INDEXED_LINE_SET_NODE] = 3;
	types[POINT_SET_NODE] = 3;
	return types;
  }


}
