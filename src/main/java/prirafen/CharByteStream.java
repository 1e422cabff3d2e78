package prirafen;

import java.io.InputStream;

/**
 * Serves the chars decoded from a byte array one per read, then -1 once all are consumed.
 */
class CharByteStream extends InputStream {

	private char v[];  // buffered chars
	private int ctr;
	private int end;

	protected CharByteStream(byte b[]) {
		// Decoding uses the platform default charset.
		v=(new String(b)).toCharArray();
		end = v.length;
	}

	public int read() {
	   	if (ctr<end) return (int)v[ctr++];
	   	else return -1;				
	}

}
