/*
 * A HashMap whose lookups give an empty string instead of null for keys it does not hold. The
 * typed put helpers only narrow the argument types; they store values exactly as put does.
 */
package com.helper.params;

import java.io.Serializable;
import java.util.HashMap;

public class ParamsContainer extends HashMap<Object, Object> implements Serializable {
    @Override
    public Object get(Object key) {
        // Only absence is checked, so a key stored with a null value still returns null here.
        // getString turns that case into "" as well.
        if(this.containsKey(key)) {
            return super.get(key);
        }
        return "";
    }
    /**
     * An absent key or a stored null yields "" rather than null.
     */
    public String getString(Object key) {
        if(this.containsKey(key)) {
            Object value =super.get(key);
            return value == null ? "" : value.toString();
        }
        return "";
    }
    public Object put(String key, Object value){
        return super.put(key,value);
    }
    @Override
    public Object put(Object key, Object value) {
        return super.put(key,value);
    }
    public void putString(String key, String value){
        super.put(key,value);
    }
    public void putInt(String key,int value){
        super.put(key,value);
    }
}
