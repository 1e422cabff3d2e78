package prirafen;

// Constant table
interface c {
	// base type ids
	int a=0x1;
	int b=0x2;
	int c_2=0x3;
	int d=0x4;
	int e=0xb;
	int f=0xc;
	int g=0x11;
	int h=0x5;
	int i=0x6;
	int j=0x7;
	int k=0x8;
	int l=0x9;
	int m=0xa;
	int n=0xd;
	int o=0xe;
	int p=0xf;
	int q=0x10;
	int r=0x12;
	int s=0x13;
	int t=0x14;
	int u=0x15;
	int v=0x16;
	int w=0x17;
	int x=0x18;
	int y=0x19;
	int z=0x1a;
	int A=0x1b;
	int B=0x1c;
	int C=0x1d;
	int D=0x1e;
	int E=0x1f;
	int F=0x20;

	// base type names
	String[] G = {
		"by Alex Sample","Transform","Group","Anchor","Billboard","Appearance","AudioClip",
		"Background","Coordinate","DirectionalLight","ImageTexture","Inline","LOD","Material",
		"NavigationInfo","ProximitySensor","Shape","Switch","TimeSensor","TouchSensor","Viewpoint",
		"VisibilitySensor","WorldInfo","TextureCoordinate","Sound","ColorInterpolator","CoordinateInterpolator",
		"OrientationInterpolator","PositionInterpolator","ScalarInterpolator","IndexedFaceSet","IndexedLineSet",
		"PointSet"
	};

	// base type numbers
	byte[] H = buildTypes();

	// base type field ids
	int I=0x1;
	/**
	 * Each field id is the index of its name in cn. Some names (point, keyValue, value_changed)
	 * repeat under different ids, so a name alone does not identify one id.
	 */
	int J=0x2;
	int K=0x3;
	int L=0x4;
	int M=0x5;
	int N=0x6;
	int O=0x7;
	int P=0x8;
	int Q=0x9;
	int R=0xa;
	int S=0xb;
	int T=0xc;
	int U=0xd;
	int V=0xe;
	int W=0xf;
	int X=0x10;
	int Y=0x11;
	int Z=0x12;
	int ba=0x13;
	int bb=0x14;
	int bc=0x15;
	int bd=0x16;
	int be=0x17;
	int bf=0x18;
	int bg=0x19;
	int bh=0x1a;
	int bi=0x1b;
	int bj=0x1c;
	int bk=0x1d;
	int bl=0x1e;
	int bm=0x1f;
	int bn=0x20;
	int bo=0x21;
	int bp=0x22;
	int bq=0x23;
	int br=0x24;
	int bs=0x25;
	int bt=0x26;
	int bu=0x27;
	int bv=0x28;
	int bw=0x29;
	int bx=0x2a;
	int by=0x2b;
	int bz=0x2c;
	int bA=0x2d;
	int bB=0x2e;
	int bC=0x2f;
	int bD=0x30;
	int bE=0x31;
	int bF=0x32;
	int bG=0x33;
	int bH=0x34;
	int bI=0x35;
	int bJ=0x36;
	int bK=0x37;
	int bL=0x38;
	int bM=0x39;
	int bN=0x3a;
	int bO=0x3b;
	int bP=0x3c;
	int bQ=0x3d;
	int bR=0x3e;
	int bS=0x3f;
	int bT=0x40;
	int bU=0x41;
	int bV=0x42;
	int bW=0x43;
	int bX=0x44;
	int bY=0x45;
	int bZ=0x46;
	int ca=0x47;
	int cb=0x48;
	int cc=0x49;
	int cd=0x4a;
	int ce=0x4b;
	int cf=0x4c;
	int cg=0x4d;
	int ch=0x4e;
	int ci=0x4f;
	int cj=0x50;
	int ck=0x51;
	int cl=0x52;
	int cm=0x53;

	// base type field names
	String[] cn = {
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
   * H is indexed by type id, the same index as G, so it needs 33 entries for ids up to 0x20. Slot
   * 0 is -1; ids 0x19 to 0x1d are 2 and 0x1e to 0x20 are 3. The ids 1 to 4, 0xb, 0xc and 0x11 stay
   * 0, and every other id is 1.
   */
  static byte[] buildTypes() {

    byte[] _H = new byte[33];
	_H[0x0] = (byte) -1; 
	_H[0x5] = (byte) 1;
	_H[0x6] = (byte) 1;
	_H[0x7] = (byte) 1;
	_H[0x8] = (byte) 1;
	_H[0x9] = (byte) 1;
	_H[0xa] = (byte) 1;
	_H[0xd] = (byte) 1;
	_H[0xe] = (byte) 1;
	_H[0xf] = (byte) 1;
	_H[0x10] = (byte) 1;
	_H[0x12] = (byte) 1;
	_H[0x13] = (byte) 1;
	_H[0x14] = (byte) 1;
	_H[0x15] = (byte) 1;
	_H[0x16] = (byte) 1;
	_H[0x17] = (byte) 1;
	_H[0x18] = (byte) 1;
	_H[0x19] = (byte) 2;
	_H[0x1a] = (byte) 2;
	_H[0x1b] = (byte) 2;
	_H[0x1c] = (byte) 2;
	_H[0x1d] = (byte) 2;
	_H[0x1e] = (byte) 3;
	_H[0x1f] = (byte) 3;
	_H[0x20] = (byte) 3;
	return _H;
  }


}
