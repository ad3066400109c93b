/*
 * Writes a four-slot FlatBuffers table of timestamp, status, count and flags. createTimedStatus
 * opens the object, adds each field and returns the offset from endTimedStatus.
 */
package com.velsanix.navigation.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * 时间状态信息
 */
public final class TimedStatusBuilder extends Table {

    /**
     * 创建对象
     */
    public static int createTimedStatus(FlatBufferBuilder builder, long timestamp, int status, int count, int flags) {
        builder.startObject(4);
        // The long goes first to limit padding. A field equal to its default of 0 is skipped by
        // the builder and reads back as 0.
        addTimestamp(builder, timestamp);
        addFlags(builder, flags);
        addCount(builder, count);
        addStatus(builder, status);
        return endTimedStatus(builder);
    }

    /**
     * 添加时间戳
     */
    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        builder.addLong(0, timestamp, 0);
    }

    /**
     * 添加状态
     */
    public static void addStatus(FlatBufferBuilder builder, int status) {
        builder.addInt(1, status, 0);
    }

    /**
     * 添加计数器
     */
    public static void addCount(FlatBufferBuilder builder, int count) {
        // count is written as an offset, so it must refer to data already built in the same
        // builder.
        builder.addOffset(2, count, 0);
    }

    /**
     * 添加标识
     */
    public static void addFlags(FlatBufferBuilder builder, int flags) {
        builder.addInt(3, flags, 0);
    }

    /**
     * 结束
     */
    public static int endTimedStatus(FlatBufferBuilder builder) {
        int o = builder.endObject();
        return o;
    }
}
