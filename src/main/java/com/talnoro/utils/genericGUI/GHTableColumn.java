/*
 * Identifies a table column by a name plus an instance number, so that several columns sharing a
 * name can be told apart. Instances start at 1 unless the constructor or setInstance says
 * otherwise, and increment and decrement change the number in place. Equality compares name and
 * instance, while toString shows only the name.
 */
package com.talnoro.utils.genericGUI;

import java.io.Serializable;

/**
 * This class represents a tablemodel column. It's purpos is as a holder for a
 * columnlocation, ie a column name and an instance. Normally all columns will
 * have an instance of one, but where a column of name appears more than once,
 * additional instances may be needed.
 */
public class GHTableColumn implements Serializable{
	/**
	 * Null is allowed, and equals treats two null-named columns as equal whatever their instance
	 * numbers.
	 */
	private String m_name = null;
	private int 	   m_instance = 1;


	/**
	 * @param name - name associated with column.
	 * @param instance - instance of column to check
	 */
	public GHTableColumn(String name, int instance){
		m_name = name;
		m_instance = instance;
	}

	/**
	 * @return column name.
	 */
	public String getName(){
		return m_name;
	}

	/**
	 * @return column instance.
	 */
	public int getInstance(){
		return m_instance;
	}

	/**
	 * @param name - new column name.
	 */
	public void setName(String name){
		m_name = name;
	}

	/**
	 * @param instance - new column instance.
	 */
	public void setInstance(int instance){
		m_instance = instance;
	}

	/**
	 * Increments the column instance.
	 */
	public void increment(){
		m_instance++;
	}

	/**
	 * decrements the column instance.
	 */
	public void decrement(){
		m_instance--;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		return m_name;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object column){
		if(column != null && column instanceof GHTableColumn){
			GHTableColumn c = (GHTableColumn)column;

			// When both names are null they match without checking the instance. When exactly one
			// is null they are never equal.
			if(c.getName() == null && getName() == null){
				return true;
			}else if(c.getName() == null){
				return false;
			}else if(getName() == null){
				return false;
			}else{
				// For example, ("Price", 1) equals ("Price", 1) but not ("Price", 2).
				if(getName().equals(c.getName()) && getInstance() == c.getInstance()){
					return true;
				}else{
					return false;
				}
			}

		}else{
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode(){
		// Null-named columns are equal whatever their instance, so the instance is left out for them.
		if(getName() == null){
			return 0;
		}
		return getName().hashCode() * 31 + getInstance();
	}
}
