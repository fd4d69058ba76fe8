/*
 * Serializable type with no fields that declares only a fixed serialVersionUID.
 */
package hq88.learn.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
