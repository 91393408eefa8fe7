package com.h2.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {
    /**
     * Copies via Java serialization, so the object and everything it references must be
     * Serializable. Any failure prints the stack trace and returns null, as a null input does.
     */
    public static Object deepCopy(Object object) {
        Object obj_return = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);
            obj_return = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_return;
    }
}
