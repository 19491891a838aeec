package com.zhihu.matisse.internal.entity;

/** Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse): where a taken photo would be kept. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
