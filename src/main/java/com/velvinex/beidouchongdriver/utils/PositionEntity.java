/*
 * A plain holder for a position's coordinates, address and city, with public fields written
 * directly.
 */
package com.velvinex.beidouchongdriver.utils;

public class PositionEntity {
	public double latitue;
	public double longitude;
	public String address;
	public String city;
	public PositionEntity(){}
	
	public PositionEntity(double latitude, double longitude, String address, String city) {
		latitue = latitude;
		this.longitude = longitude;
		this.address = address;
		this.city = city;
	}
}
