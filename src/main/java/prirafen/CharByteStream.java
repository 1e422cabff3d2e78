/*
 * Decodes a byte array with the platform default charset and hands out the resulting chars one per
 * read call, then -1.
 */
package prirafen;

import java.io.InputStream;

class CharByteStream extends InputStream {

	private char chars[];  // buffered chars
	private int ctr;
	private int end;

	protected CharByteStream(byte b[]) {
		chars=(new String(b)).toCharArray();
		end = chars.length;
	}

	public int read() {
	   	if (ctr<end) return chars[ctr++];
	   	else return -1;				
	}

}
