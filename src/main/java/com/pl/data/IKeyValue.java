/*
 * Contract for a store of values looked up by string key, with typed and untyped reads, saving,
 * listing all entries and a key check.
 */
package com.pl.data;

import java.util.Map;

public interface IKeyValue
{
	<T> T getValue(String key, T defaultValue);

	Object getValue(String key);

	void save(String key, Object value);

	Map<String, ?> getAll();

	boolean haveKey(String key);

	
}
