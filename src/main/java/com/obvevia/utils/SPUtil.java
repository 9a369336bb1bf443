/*
 * Reads and writes strings in the private preferences file "zcyyclient" and stores any
 * Serializable object as Base64-encoded Java serialization in the app's default preferences. The
 * string methods and the object methods use different files, so a key written by one group cannot
 * be read by the other.
 */
package com.obvevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * @function: SharedPreferences操作
 */
public class SPUtil {
    /**
     * @param context
     * @param key     key
     * @return
     */
    public static String get(Context context, String key) {
        // A missing key returns "", so callers cannot tell an absent value from a stored empty
        // string.
        SharedPreferences sp = context.getSharedPreferences("zcyyclient", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }


    /**
     * @param context
     * @param key
     * @param value
     */
    public static void set(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("zcyyclient", Context.MODE_PRIVATE);
        // commit writes to disk synchronously and blocks the caller; its success flag is ignored.
        sp.edit().putString(key, value).commit();
    }

    /**
     * @param context
     * @param key
     */
    public static void delete(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("zcyyclient", Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    /**
     * The member must be Serializable; otherwise writeObject throws NotSerializableException,
     * which is caught as an IOException, and nothing is stored. Despite the parameter name, any
     * key is accepted.
     */
    public static void putPreferenceObject(Context context, String FIELD_PHONE_NUMBER, Object member) {
        String stringObject = "";
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(member);
            // Base64.DEFAULT adds line breaks, and decoding with the same flag in
            // getPreferenceObject accepts them.
            stringObject = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(FIELD_PHONE_NUMBER, stringObject).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when the key is absent or when deserializing fails with one of the caught
     * exceptions; a type that does not match what the caller expects fails later with
     * ClassCastException at the caller's assignment.
     */
    public static <T> T getPreferenceObject(Context context, String FIELD_PHONE_NUMBER) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains(FIELD_PHONE_NUMBER)) {
            String stringMember = prefs.getString(FIELD_PHONE_NUMBER, null);
            byte[] productBytes = Base64.decode(stringMember, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(productBytes);
            ObjectInputStream ois = null;
            T t = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked because of erasure, so no type check happens inside this
                // method.
                t = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return t;
        }
        return null;
    }
}
