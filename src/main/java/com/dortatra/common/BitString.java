/*
 * Holds a short value and a bit-length count, both starting at zero.
 */
package com.dortatra.common;

class BitString {
	public short val = 0;
	public byte len = 0;
	public BitString(){
		this.len = 0;
		this.val = 0;
	}

}
