/*
 * Runs one SQL statement as a template. execute() borrows a connection from the data source and
 * prepares the statement. The prepare hook binds parameters, the query runs, and the result set
 * goes to execute(ResultSet). Result set, statement and connection are then closed in reverse
 * order. Subclasses override the hooks; the base execute(ResultSet) returns null.
 */
package com.talnoro.sql;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * This class helps avoid having to code queries in terms of resource/lifecycle. 
 *
 * @param <T> the type returned by the query.
 */
public class QueryStatementExecutor<T> {

	private final DataSource datasource;
	private final String sql;
	
	public QueryStatementExecutor(DataSource datasource, String sql) {
		super();
		this.datasource = datasource;
		this.sql = sql;
	}
	
	protected void prepare(PreparedStatement stmt) throws SQLException {
		//don't do anything. hooks for overriders.
	}
	
	protected T execute(PreparedStatement stmt) throws SQLException {
		ResultSet rs = stmt.executeQuery();
		try {
			return execute(rs);
		} finally {
			if(rs != null) {
				try {
					// Close failures are logged, not thrown, so they don't replace the query's
					// result or the exception already in flight.
					rs.close();
				} catch(SQLException e) {
					LoggerFactory.getLogger(QueryStatementExecutor.class.getName()).log(Level.ERROR, e, null);
				}
			}
		}
	}
	
	protected T execute(ResultSet rs) throws SQLException {
		return null;
	}
	
	protected T execute(Connection cn) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = cn.prepareStatement(sql);
			prepare(stmt);
			return execute(stmt);
		} finally {
			if(stmt != null) {
				try {
					stmt.close();
				} catch(SQLException e) {
					LoggerFactory.getLogger(QueryStatementExecutor.class.getName()).log(Level.ERROR, e, null);
				}
			}
		}
	}
	
	public T execute() throws SQLException {
		Connection cn = null;
		try {
			cn = datasource.getConnection();
			return execute(cn);
		}
		catch (SQLException s) {
			// The failing SQL is logged at debug level before the same exception is rethrown.
			LoggerFactory.getLogger(QueryStatementExecutor.class.getName()).log(Level.DEBUG, sql + " -> " + s.toString());
			throw s;
		}
		finally {
			if(cn != null) {
				try {
					cn.close();
				} catch(SQLException e) {
					LoggerFactory.getLogger(QueryStatementExecutor.class.getName()).log(Level.ERROR, e, null);
				}
			}
		}
	}
}
