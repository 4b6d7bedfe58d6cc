package com.telvizo.framework.component;

import java.sql.Connection;

public interface IDataSource {

	/**
	 * Returns null when no connection can be had.
	 */
	Connection getConnection(boolean autoCommit);

}
