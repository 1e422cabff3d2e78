package prirafen;

// A field value as the world reader found it
class v {

	boolean j;                // TRUE or FALSE
	float k;                  // first number
	float f[] = new float[0]; // all numbers
	String s[] = {};          // strings
	n n[] = {};               // nodes

}
