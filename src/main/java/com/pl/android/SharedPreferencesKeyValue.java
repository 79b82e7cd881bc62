/*
 * Stores and reads key-value pairs in an Android SharedPreferences file, by default the private
 * file named "sp". save and the two-argument getValue pick the typed SharedPreferences call from
 * the runtime class of the value or default, so only Boolean, Float, Integer, Long, String and Set
 * are handled; other types are not written on save and read back as null. Each write path opens an
 * editor and commits it synchronously before returning.
 */
package com.pl.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pl.data.IKeyValue;

import java.util.Map;
import java.util.Set;

/**
 * 
 * @describe 基于SharedPreferences去实现的数据存储。以键值对方式存储到Sp文件
 *
 */
public class SharedPreferencesKeyValue implements IKeyValue {

	private SharedPreferences.Editor editor;
	
	private SharedPreferences sp;
	
	/**
	 * 
	 * @param context 上下文
	 */
	public SharedPreferencesKeyValue(Context context){
		this(context,"sp",Context.MODE_PRIVATE);
	}
	
	public SharedPreferencesKeyValue(Context context,String spName,int mode){
		sp = context.getSharedPreferences(spName, mode);
	}
	
	
	/**
	 *@desc 存到xml文件
	 * key为空时，则直接取消保存操作；
	 * value只能是Boolean、Float、Integer、Long、String、Set，否则取消保存操作；
	 *
	 */
	@SuppressLint("NewApi")
	@Override
	public void save(String key, Object value) {
		// A new editor is taken on each call and kept in the field; a null key or an unsupported
		// value type leaves before commit, so nothing is written.
		this.editor = sp.edit();
		if(key != null){
			if(value instanceof Boolean){
				editor.putBoolean(key, (Boolean) value) ;
			}
			else if(value instanceof Float){
				editor.putFloat(key, (Float) value);
			}
			else if(value instanceof Integer){
				editor.putInt(key, (Integer) value) ;
			}
			else if(value instanceof Long){
				editor.putLong(key, (Long) value) ;
			}
			else if(value instanceof String){
				editor.putString(key, (String) value) ; 
			}
			else if(value instanceof Set){
				editor.putStringSet(key, (Set<String>) value) ;
			}
			else{
				return;
			}
			
			editor.commit();//同步写进文件;
		}
	}
	

	/**先直接获取HashMap再取key的值**/
	@Override
	public Object getValue(String key) {
		// getAll holds every stored entry, so this lookup works whatever the stored type; a
		// missing key gives null.
		Map<String, ?> valuesMap = sp.getAll();
		Object obj = null;
		if(valuesMap != null){
			obj =valuesMap.get(key);
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	@Override
	public <T> T getValue(String key,T defaultValue) {
		Object value = null;

		// The default's runtime class chooses the getter, so it must match the stored type.
		// Example: getValue("n", 0) reads with getInt and returns 0 when n is absent; a null
		// default returns null.
		if(defaultValue instanceof Boolean){
			value = sp.getBoolean(key, (Boolean) defaultValue);
		}
		else if(defaultValue instanceof Float){
			value = sp.getFloat(key, (Float) defaultValue);
		}
		else if(defaultValue instanceof Integer){
			value = sp.getInt(key, (Integer) defaultValue);
		}
		else if(defaultValue instanceof Long){
			value = sp.getLong(key, (Long) defaultValue);
		}
		else if(defaultValue instanceof String){
			value = sp.getString(key, (String) defaultValue);
		}
		else if(defaultValue instanceof Set){
			value = sp.getStringSet(key, (Set<String>) defaultValue);	
		}
		else{
			value = null;
		}
		
		return (T) value;
	}
	

	/**
	 * @param key 本对象对应的key
	 * @return true存在key，否则false
	 */
	@Override
	public boolean haveKey(String key) {
		return sp.contains(key);
	}
	
	@Override
	public Map<String, ?> getAll() {
		return sp.getAll();
	}
	
	public void remove(String key) {
		// Commits at once, as save does, so the removal is written when this returns.
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}
	
	public void clear(){
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
