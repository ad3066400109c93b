/*
 * Converts objects to and from bytes with Java object serialization, and renders byte arrays as
 * strings of bits. serialize and deserialize each build an object stream over an in-memory buffer
 * and close it in a finally block, so any exception from reading or writing reaches the caller
 * after cleanup. The two bit methods walk every byte from its most significant bit down.
 */
package com.zentaria.lib.ichat.msgutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
       
       /** 
        * 反序列化方法 
        *  
        * @param data 
        * @return Object 
        * @throws Exception 
        */  
       public static Object deserialize(byte[] data) throws Exception {
           
           ByteArrayInputStream inputStream = null;
           ObjectInputStream objectInputStream = null;
           Object object;
           try{
               inputStream = new ByteArrayInputStream(data);
               objectInputStream = new ObjectInputStream(inputStream);
               // data must hold a stream written by an ObjectOutputStream, such as serialize's
               // output, and the object's class must be loadable here.
               object = objectInputStream.readObject();
           }
           finally
           {
               if(objectInputStream != null)
               {
                   // Closing the object stream also closes the byte stream under it.
                   objectInputStream.close();
               }
           }
        
           return object;
       }  
        
       /** 
        * 序列化方法 
        *  
        * @param object 
        * @return byte[] 
        * @throws Exception 
        */  
       public static byte[] serialize(Object object) throws Exception {  
           ByteArrayOutputStream baos = null;
           ObjectOutputStream oos = null;
           byte[] bytes;
           try{
               baos = new ByteArrayOutputStream();  
               oos = new ObjectOutputStream(baos);
               // The object and everything it references must implement Serializable, or
               // writeObject throws.
               oos.writeObject(object);
               bytes = baos.toByteArray();
           }
           finally
           {
               if(oos != null)
               {
                   oos.close();
               }
           }
           
           return bytes;  
       } 
       
       public static void appendBits(byte[] bytes,StringBuilder builder) {  
           for (int i = 0; i < bytes.length * 8; i++) {  
           	// Operator precedence makes this (b << i%8) & 0x80, which tests bits from most
           	// significant down, so byte 5 gives 00000101.
           	builder.append((bytes[i/8] << i % 8 & 0x80) == 0 ? '0' : '1'); 
           }  
       } 
       
       public static String toBitString(byte[] bytes)
       {
    	   StringBuilder builder = new StringBuilder();
       	   // This is the same bit walk as appendBits but into a fresh builder, so two bytes give
       	   // 16 characters.
       	   for (int i = 0; i < bytes.length * 8; i++) {  
              builder.append((bytes[i/8] << i % 8 & 0x80) == 0 ? '0' : '1'); 
          }  
       	   return builder.toString();
       }
       
 }
