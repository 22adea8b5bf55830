/*
 * Base SQLite layer: subclasses supply the name, version and create/upgrade steps, which an inner
 * SQLiteOpenHelper calls back into. Reads run raw SQL and map each row onto a new bean through
 * BeanUtils. Writes reflect over a bean's public fields to build ContentValues and insert them in
 * one transaction, calling insertOk on success.
 */
package com.zenlenix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

abstract public class AbsDBHelper {
	public static final String TAG = "[SQL]: ";

	abstract protected String getDBName();
	abstract protected int getDBVersion();
	
	abstract protected void onCreate(SQLiteDatabase db);
	
	abstract protected void onUpgrade(SQLiteDatabase db, int old_version, int new_version);
	
	/**
	 * Hook run inside the insert transaction after it is marked successful. The default does
	 * nothing.
	 */
	protected void insertOk(String table){}
	
	final public SQLiteOpenHelper db_helper;
	
	public void test() {
		db_helper.getReadableDatabase().rawQuery("select date()", null);
	}
	
	protected AbsDBHelper(Context context) {
		// getDBName and getDBVersion are called from this constructor, so subclass overrides must
		// not rely on their own fields being set.
		db_helper = new SQLiteOpenHelper(context, getDBName(), null, getDBVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				AbsDBHelper.this.onCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				AbsDBHelper.this.onUpgrade(db, oldVersion, newVersion);
			}
		};
	}
	
	public void delById(String table, long _id) {
		db_helper.getWritableDatabase().execSQL("delete from " + table + "  where id=?", new Object[] {_id});
	}

	
	public void delById(String table, Collection<Long> ids) {
		if(ids == null || ids.isEmpty()){
			return;
		}
		SQLiteDatabase db = db_helper.getWritableDatabase();
		// All deletes share one transaction, so they commit together at endTransaction.
		db.beginTransaction();
		
		for(long _id : ids) {
			db.execSQL("delete from " + table + "  where id=?", new Object[] {_id});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public <T> T get1(String sql, Class<T> clz) {
		List<T> list = getList(sql, clz);
		// Keeps only the first mapped row, and gives null when no row was read, including when the
		// query failed.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
	
	public <T> List<T> getList(String sql, Class<T> clz) {
		SQLiteDatabase db = db_helper.getReadableDatabase();
		
    	List<T> result = new LinkedList<T>();
        Cursor c = null;
    	try{
            c = db.rawQuery(sql, null);
        	// 遍历行，生成对象，设置属性
            c.moveToFirst();
            

        	BeanUtils.ParseBeanClassInfo pact = BeanUtils.ParseBeanClassInfo.create(clz);
            while(!c.isAfterLast()){
            	// Integer has no no-arg constructor, so a zero Integer is created instead. A row
            	// whose mapping throws is logged and left out, and later rows continue.
            	T bean = (clz == Integer.class ? (T)(new Integer(0)) : clz.newInstance());
            	try{
            		BeanUtils.parse2Bean(c, bean, pact);
    	    		result.add(bean);
            	}catch(Exception e){
            		MyLog.LOGW(e);
            	}
	    		c.moveToNext();
            }
            
        }catch(Exception e){
        	// Any query error is logged, and the rows gathered so far are returned.
        	MyLog.LOGE(e);
        }finally{
            Utils.close(c);
        }
        
		return result;
	}
	
	public <T> List<Long> insert(String table, T obj){
		LinkedList<T> list = new LinkedList<T>();
		list.add(obj);
		return insert(table, list);
	}
	
	public <T> List<Long> insert(String table, List<T> list){
		return insert(table, list, true);
	}
	
	public <T> List<Long> insert(String table, List<T> list, boolean ignore_id) {
		// A null or empty list, or an empty table name, is rejected before the database is opened.
		if(list == null || list.isEmpty() || TextUtils.isEmpty(table)) throw new IllegalArgumentException();
		final SQLiteDatabase db = db_helper.getWritableDatabase();
    	List<Long> success_ids = new LinkedList<Long>();

    	try {
			// Fields come from the first element's class and are used to read every bean in the
			// list.
			final Class<?> bCls = list.get(0).getClass();
			db.beginTransaction();
			final Field[] fields = bCls.getFields();
			ContentValues cv = new ContentValues();
			for(T bean : list){
				cv.clear();
				for (int i = 0; i < fields.length; i++) {
					Field f = fields[i];
					int m = f.getModifiers();
					if ((m & Modifier.TRANSIENT) != 0) {
						MyLog.LOGD(TAG + " skip TRANSIENT map: " + f.getName());
						continue;
					}
					String col_name = f.getName();
					// With ignore_id the id column is left out, so SQLite assigns it.
					// insert(table, list) passes true.
					if(ignore_id && "id".equals(col_name)) {
						continue;
					}
					Class<?> col_class = f.getType();
					// A null boxed number or Boolean throws here, and that column is left out of
					// the row.
					try{
						
						if(col_class == float.class || col_class == Float.class
								|| col_class == double.class || col_class == Double.class){
							cv.put(col_name, ((Number) f.get(bean)).doubleValue());
						}else if(col_class == int.class || col_class == Integer.class){
							cv.put(col_name, ((Number) f.get(bean)).intValue());
						}else if(col_class == long.class || col_class == Long.class){
							cv.put(col_name, ((Number) f.get(bean)).longValue());
						}else if(col_class == boolean.class || col_class == Boolean.class){
							cv.put(col_name, ((Boolean) f.get(bean)).booleanValue());
						}else if(col_class == String.class){
							String v = (String) f.get(bean);
							if(v != null) {
								cv.put(col_name, v);
							}
						}else if(col_class == byte[].class) {
							byte[] b_val = (byte[]) f.get(bean);
							if(b_val != null) {
								cv.put(col_name, b_val);
							}						
						}else if(List.class.isAssignableFrom(col_class)){
							List<String> list_v = (List<String>) f.get(bean);
							if(list_v != null){
								StringBuffer buffer = new StringBuffer();
								for(int index = 0; index < list_v.size(); index++){
									buffer.append(list_v.get(index));
									if(index != list_v.size() - 1){
										buffer.append(BeanUtils.StringListSeperator);
									}
								}
								cv.put(col_name, buffer.toString());
							}
						}
					}
					catch(Exception e){
					}
				}
				if(cv.size() > 0){
					// CONFLICT_IGNORE returns -1 for a row skipped by a constraint, so success_ids
					// holds only rows actually written and can be shorter than the list.
					long id = db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
					if(id >= 0) {
						success_ids.add(id);
					}
				} else {
					MyLog.LOGE(bCls.getSimpleName() + " cant insert for no val/col: " + bean);
				}
			}
			db.setTransactionSuccessful();
			insertOk(table);
    	}
    	finally {
    		// Without setTransactionSuccessful, as when an exception escapes the loop, this rolls
    		// back every row.
    		db.endTransaction();
    	}
    	return success_ids;
	}

	/**
	 * Public fields of each supported column type. Fields with no matching column keep these
	 * defaults.
	 */
	public static class SimpleWrapper {
		public int intVal = 0;
		public long longVal = 0;
		public String stringVal = null;
		public byte[] byteArray;
		public double floatVal = Double.NaN;
	}
}
