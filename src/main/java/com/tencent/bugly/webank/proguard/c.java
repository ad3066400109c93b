/*
 * Stores named values in its own byte-array map d once d exists, and in the superclass map a while
 * d is null. A read with b(key, proto) first returns any object cached in e. Otherwise it passes
 * the stored bytes and b_3 to f, caches the object f.a(proto, 0, true) returns and hands it back.
 * Writes and a() serialize through d when it exists and fall back to the superclass otherwise. d
 * is created by b(), or by the fallback in a(byte[]) when super.a fails.
 */
package com.tencent.bugly.webank.proguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class c extends a_2 {
   protected HashMap<String, byte[]> d = null;
   /**
    * Per-key cache of read results. a(key, value) does not touch it, so a key rewritten after
    * being read still returns the old cached object.
    */
   private HashMap<String, Object> e = new HashMap<>();
   private i f = new i();

   public final <T> T b(String key, T proto) throws b {
      Object result = null;
      byte[] data;
      if(this.d != null) {
         if(this.d.containsKey(key)) {
            if(this.e.containsKey(key)) {
               result = this.e.get(key);
               return (T)result;
            }

            data = this.d.get(key);

            try {
               this.f.a(data);
               this.f.a(this.b_3);
               Object decoded = this.f.a(proto, 0, true);
               result = decoded;
               // In this branch a null result is not cached, so the key is read again on the next
               // call.
               if(decoded != null) {
                  this.e.put(key, decoded);
               }
            } catch (Exception ex) {
               throw new b(ex);
            }
         }

         // A key missing from d returns null without touching f.
         return (T)result;
      } else {
         if(this.a.containsKey(key)) {
            if(this.e.containsKey(key)) {
               result = this.e.get(key);
               return (T)result;
            }

            HashMap entries = (HashMap)this.a.get(key);
            data = new byte[0];
            Iterator iterator = entries.entrySet().iterator();
            // Only the first entry of the inner map is used, and its key is discarded. An empty
            // inner map leaves data as an empty array.
            if(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               entry.getKey();
               data = (byte[])entry.getValue();
            }

            try {
               this.f.a(data);
               this.f.a(this.b_3);
               Object decoded = this.f.a(proto, 0, true);
               result = decoded;
               // Unlike the d branch, this one caches even a null result.
               this.e.put(key, decoded);
            } catch (Exception ex) {
               throw new b(ex);
            }
         }

         return (T)result;
      }
   }

   public void b() {
      this.d = new HashMap<>();
   }

   @Override
   public <T> void a(String key, T value) {
      if(this.d != null) {
         // The null-key, null-value and Set checks apply only while d is active; otherwise the
         // superclass handles the put.
         if(key == null) {
            throw new IllegalArgumentException("put key can not is null");
         } else if(value == null) {
            throw new IllegalArgumentException("put value can not is null");
         } else if(value instanceof Set) {
            throw new IllegalArgumentException("can not support Set");
         } else {
            j writer = new j();
            writer.a(this.b_3);
            writer.a(value, 0);
            // The writer's bytes pass through l.a before they are stored. a() applies the same
            // step to the whole map.
            byte[] encoded = l.a(writer.a());
            this.d.put(key, encoded);
         }
      } else {
         super.a(key, value);
      }
   }

   @Override
   public void a(byte[] data) {
      try {
         super.a(data);
      } catch (Exception ex) {
         // If the superclass cannot read the bytes, the same bytes are read as a map into d. The
         // proto argument is a one-entry map from an empty key to an empty byte array.
         this.f.a(data);
         this.f.a(this.b_3);
         HashMap map = new HashMap(1);
         map.put("", new byte[0]);
         this.d = this.f.a(map, 0, false);
      }

   }

   @Override
   public byte[] a() {
      byte[] encoded;
      if(this.d != null) {
         j writer = new j(0);
         writer.a(this.b_3);
         writer.a(this.d, 0);
         encoded = l.a(writer.a());
      } else {
         encoded = super.a();
      }

      return encoded;
   }
}
