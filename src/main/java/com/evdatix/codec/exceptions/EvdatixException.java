package com.evdatix.codec.exceptions;

/**
 * Custom class for creating own exceptions
 */
public class EvdatixException extends Exception{

	/**
	 * Keep this value fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 798858063967528632L;

	public EvdatixException(String s) {
        super(s);
    }

}
