/*
 * Returns one of two fixed abbreviations, chosen on every call from the current licensed Product,
 * with the first constant as the fallback whenever that check is false.
 */
package com.talnoro.product.name;

import com.talnoro.licence.Product;

public final class ProductNameHelper {
	
	public static final String IBM_ABREVIATION = "RIT";
	public static final String HCL_ABREVIATION = "HIT";


	/**
	 * @return the abbreviation for the current product
	 */
	public static String getAbbreviation() {		
		if ( Product.getProduct().isHCL() ) {
			return HCL_ABREVIATION;
		}
		
		return IBM_ABREVIATION;
	}

}
