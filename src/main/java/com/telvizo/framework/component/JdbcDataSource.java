/*
 * Opens a new JDBC connection through DriverManager on each call, using the url, user and password
 * set beforehand, and applies the requested auto-commit mode.
 */
package com.telvizo.framework.component;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC data source; url, user and password are set in the context file.
 */
public class JdbcDataSource implements IDataSource {

	private String url;
	private String user;
	private String password;

	public Connection getConnection(boolean autoCommit) {
		try {
			Connection con = DriverManager.getConnection(url, user, password);
			con.setAutoCommit(autoCommit);
			return con;
		} catch (SQLException e) {
			// A failed connect or auto-commit switch is printed and returned as null, as the
			// IDataSource contract allows.
			e.printStackTrace();
			return null;
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
