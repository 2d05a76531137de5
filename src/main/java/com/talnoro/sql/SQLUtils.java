package com.talnoro.sql;

import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.List;

public class SQLUtils {
	
	private SQLUtils () {
		
	}
		
	public static boolean isIntegrityConstraintViolation (Throwable t) {
		boolean result = false;
		
		if (t instanceof SQLIntegrityConstraintViolationException) {
			result = true;
		}
		else if (t instanceof SQLException) {
			
			 if ("23000".equals(((SQLException)t).getSQLState())) {
				 result = true;
			 }
			 else if ("23505".equals(((SQLException)t).getSQLState())) {
				 result = true;
			 }
		}
		
		return result;		
	}

	public static List<String> extractSQLStatements(String sql) {
		List<String> ret = new ArrayList<String>();
		boolean inQuoteMode = false;
		
		// split into statements per ;
		String[] split = sql.split(";");
		for (int splitIndex = 0; splitIndex < split.length; splitIndex++) {
			String splitPart = split[splitIndex];
			// now check for a quote - if odd number of ' then we are in quote mode 
			boolean appendToPrevious = inQuoteMode;
			for (char c : splitPart.toCharArray()) {
				if (c == '\'') {
					inQuoteMode = !inQuoteMode;
				}
			}
			
			// if we were in quote mode, append the statement to the previous one
			if (appendToPrevious) {
				splitPart = ret.remove(ret.size() - 1) + ";" + splitPart;
			}
			
			// we don't have a trailing empty string statement
			if (splitIndex != split.length - 1 || !splitPart.matches("^\\s*$")) {
				ret.add(splitPart);
			}
		}
		
		return ret;
	}
}
