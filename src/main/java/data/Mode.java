package data;

/**
 * Defines the different modes of this software
 * 
 */
public enum Mode {

	/** this software is operating as a single-instance software */
	STANDALONE,
	
	/** this software uses network operations to act as a server */
	SERVER,
	
	/** this software uses clients's network connectivity to act as a client */
	CLIENT
	
}
