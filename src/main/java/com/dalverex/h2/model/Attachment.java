/*
 * A serializable pair of a URL string and a description, both public and mutable.
 */
package com.dalverex.h2.model;

import java.io.Serializable;

public class Attachment implements Serializable {
	
    public String url;
    public String description;

}
