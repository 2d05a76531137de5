package com.talnoro.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StatementExecutorTest {

	private static EmbeddedDataSource ds;

	@BeforeAll
	static void createTable() throws SQLException {
		System.setProperty("derby.stream.error.file", "target/derby.log");
		ds = new EmbeddedDataSource();
		ds.setDatabaseName("memory:statementExecutorTest");
		ds.setCreateDatabase("create");
		new UpdateStatementExecutor(ds, "CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20))").execute();
	}

	private static int insert(int id, String name) throws SQLException {
		return new UpdateStatementExecutor(ds, "INSERT INTO item VALUES (?, ?)") {
			@Override
			protected void prepare(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
				stmt.setString(2, name);
			}
		}.execute();
	}

	@Test
	void insertsRowsAndQueriesThemBack() throws SQLException {
		assertEquals(1, insert(1, "one"));
		assertEquals(1, insert(2, "two"));
		List<String> names = new QueryStatementExecutor<List<String>>(ds, "SELECT name FROM item WHERE id < ? ORDER BY id") {
			@Override
			protected void prepare(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, 3);
			}

			@Override
			protected List<String> execute(ResultSet rs) throws SQLException {
				List<String> result = new ArrayList<>();
				while (rs.next()) {
					result.add(rs.getString(1));
				}
				return result;
			}
		}.execute();
		assertEquals(List.of("one", "two"), names);
	}

	@Test
	void aBadStatementOrADuplicateKeyReachesTheCaller() throws SQLException {
		assertThrows(SQLException.class, () -> new UpdateStatementExecutor(ds, "DELETE FROM nowhere").execute());
		insert(10, "ten");
		SQLException duplicate = assertThrows(SQLException.class, () -> insert(10, "again"));
		assertTrue(SQLUtils.isIntegrityConstraintViolation(duplicate));
	}
}
