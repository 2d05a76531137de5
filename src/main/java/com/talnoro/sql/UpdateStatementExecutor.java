/*
 * Reuses the base connection and statement handling, but runs an update and returns its affected
 * row count, so no result set is opened.
 */
package com.talnoro.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Class useful for executing update SQL statements. 
 */
public class UpdateStatementExecutor extends QueryStatementExecutor<Integer> {

	public UpdateStatementExecutor(DataSource datasource, String sql) {
		super(datasource, sql);
	}

	@Override
	protected Integer execute(PreparedStatement stmt) throws SQLException {
		return stmt.executeUpdate();
	}
}
