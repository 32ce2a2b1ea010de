package com.velvinex.beidouchongdriver.utils;

/**
 * Mutable position holder; callers read and write the public fields directly.
 */
public class PositionEntity {
	public double latitue;
	public double longitude;
	public String address;
	public String city;
	public PositionEntity(){}
	
	public PositionEntity(double la, double lo, String ad, String city) {
		latitue = la;
		longitude = lo;
		address = ad;
		this.city = city;
	}
}
