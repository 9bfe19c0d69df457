/*
 * Serializable holder of an id, a name and a selection flag, all public fields.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;

public class FilterObject implements Serializable {
	public String mId;
	public String mName;
	public boolean mIsSelected;
}
