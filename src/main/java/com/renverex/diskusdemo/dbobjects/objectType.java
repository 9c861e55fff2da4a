/*
 * Pairs a numeric type id with a description, which toString returns as the object's text.
 */
package com.renverex.diskusdemo.dbobjects;

public class objectType {

	public int id;
	public String description;

	public objectType(int idPar, String descriptionPar) {
		this.id = idPar;
		this.description = descriptionPar;
	}
	
	public String toString(){
		return description;
	}

}
