/*
 * Maps cursor rows onto objects by reflection. ParseBeanClassInfo indexes a class's public
 * non-transient fields by name, and parse2Bean copies each cursor column into the field of the
 * same name, converting by the field's type.
 */
package com.zenlenix;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BeanUtils {
    /**
     * Separates elements when AbsDBHelper.insert stores a List field as one string.
     */
    public static final char StringListSeperator = (char) 0x17;
    
    public static class ParseBeanClassInfo{
        public final Class<?> clz;
        private ParseBeanClassInfo(Class<?> clz){
            this.clz = clz;
            // field_map is already built by its initializer at this point, since field
            // initializers run before the constructor body.
            field_map.clear();
            Field[] fields = this.clz.getFields();
            for(Field f : fields){
                if((f.getModifiers() & Modifier.TRANSIENT) == 0) field_map.put(f.getName(), f);
            }
        }
        public final Map<String, Field> field_map = new HashMap<String, Field>();
        public static ParseBeanClassInfo create(Class<?> clz){
            return new ParseBeanClassInfo(clz);
        }
        
    }
    public static final String TAG = "";

    public static void parse2Bean(Cursor c, Object bean, ParseBeanClassInfo pact) throws Exception{
    	int col_count = c.getColumnCount();
        final Class<?> clz = pact.clz;
    	for(int col_index = 0; col_index < col_count; col_index++){
    		String col_name = c.getColumnName(col_index);
    		final Field f;
    		// Columns with no matching field are skipped. So are fields whose type is not handled
    		// below, and they keep their current value.
    		if((f = pact.field_map.get(col_name)) != null){
        		Class<?> type = f.getType();
            	if(type == float.class || type == Float.class){
        			f.set(bean, c.getFloat(col_index));
        		}
        		else if(type == double.class || type == Double.class){
        			f.set(bean, c.getDouble(col_index));
        		}
        		else if(type == int.class || type == Integer.class){
        			f.set(bean, c.getInt(col_index));
        		}
        		else if(type == long.class || type == Long.class) {
        			f.set(bean, c.getLong(col_index));
        		}
        		else if(type == boolean.class ||type == Boolean.class){
        			// Booleans are stored as integers: 0 gives false, and any other value gives
        			// true.
        			f.set(bean, c.getInt(col_index) == 0 ? false : true);
        		}
        		else if(type == String.class) {
        			f.set(bean, c.getString(col_index));
        		}
        		else if(type == byte[].class) {
        			f.set(bean, c.getBlob(col_index));
        		}
    		}
    	}
    	
	}
}
