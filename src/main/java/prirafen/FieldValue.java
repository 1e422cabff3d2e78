package prirafen;

// A field value as the world reader found it
class FieldValue {

	/**
	 * Stays false unless TRUE was read.
	 */
	boolean isTrue;                 // TRUE or FALSE
	/**
	 * 0 when the value holds no numbers.
	 */
	float number;                   // first number
	float numbers[] = new float[0]; // all numbers
	String strings[] = {};          // strings
	Node nodes[] = {};              // nodes

}
