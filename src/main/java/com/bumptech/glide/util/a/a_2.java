package com.bumptech.glide.util.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    /**
     * One stateless no-op resetter is shared and cast to each element type by b(), so it must
     * never keep state.
     */
    private static final d<Object> a = new d<Object>() {
        @Override
        public void a(Object object) {
        }
    };

    public a_2() {
    }

    /**
     * Acquire passes false and release passes true to each object's c_().a, whatever resetter is
     * used.
     */
    public static <T extends c> Pools.Pool<T> a(int size, a_3<T> factory) {
        return a(new Pools.SynchronizedPool(size), factory);
    }

    public static <T> Pools.Pool<List<T>> a() {
        return a(20);
    }

    /**
     * Lists are cleared on release and new ones start empty, so an acquired list is always empty.
     */
    public static <T> Pools.Pool<List<T>> a(int size) {
        return a(new Pools.SynchronizedPool(size), new a_3<List<T>>() {
            @Override
            public List<T> b() {
                return new ArrayList();
            }
        }, new d<List<T>>() {
            @Override
            public void a(List<T> list) {
                list.clear();
            }
        });
    }

    private static <T extends c> Pools.Pool<T> a(Pools.Pool<T> pool, a_3<T> factory) {
        return a(pool, factory, b());
    }

    private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_3<T> factory, d<T> resetter) {
        return new a_2.b(pool, factory, resetter);
    }

    private static <T> d<T> b() {
        return (d<T>)a;
    }

    public interface d<T> {
        void a(T object);
    }

    public interface c {
        com.bumptech.glide.util.a.c c_();
    }

    public interface a_3<T> {
        T b();
    }

    private static final class b<T> implements Pools.Pool<T> {
        private final a_3<T> a;
        private final d<T> b;
        private final Pools.Pool<T> c;

        b(Pools.Pool<T> pool, a_3<T> factory, d<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            Object object = this.c.acquire();
            // An empty pool never blocks or returns null; the factory builds a fresh object
            // instead.
            if (object == null) {
                object = this.a.b();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + object.getClass());
                }
            }

            if (object instanceof c) {
                ((c)object).c_().a(false);
            }

            return (T) object;
        }

        @Override
        public boolean release(T object) {
            if (object instanceof c) {
                ((c)object).c_().a(true);
            }

            // The reset runs even when the backing pool is full and drops the object.
            this.b.a(object);
            return this.c.release(object);
        }
    }
}
