/*
 * Wraps one private SharedPreferences file, named by the caller. Typed get, contains and getAll
 * calls read straight from that file. Typed put, remove and clear calls all go through a single
 * lazily created Editor and return this, so calls can be chained. Those changes stay pending until
 * apply() is called, and apply() can be called any number of times on the same editor.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {

    private SharedPreferences preferences;
    /**
     * Created on the first write by getEditor and never reset to null, so every write made through
     * this object goes to the same editor.
     */
    private SharedPreferences.Editor editor = null;

    public SharedPreferencesUtils(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public SharedPreferencesUtils put(String key, String value) {
        getEditor().putString(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, int value) {
        getEditor().putInt(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, boolean value) {
        getEditor().putBoolean(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, float value) {
        getEditor().putFloat(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, long value) {
        getEditor().putLong(key, value);
        return this;
    }
    /**
     * Applies pending edits asynchronously; get() does not see a value put earlier until this has
     * been called.
     */
    public SharedPreferencesUtils apply() {
        getEditor().apply();
        return this;
    }
    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
    public float get(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /**
     * Android runs an editor's clear before its puts in the same apply, so "put then clear then
     * apply" still keeps the put value.
     */
    public SharedPreferencesUtils clear() {
        getEditor().clear();
        return this;
    }


    public SharedPreferencesUtils remove(String key) {
        getEditor().remove(key);
        return this;
    }

    public boolean contains(String key){
        return preferences.contains(key);
    }

    /**
     * Returns a raw Map holding every key in the file with its stored value.
     */
    public Map getAll(){
        return preferences.getAll();
    }

    /**
     * Lazy creation means a put chain followed by apply() acts on one editor, for example
     * put("a",1).put("b",true).apply().
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
