/*
 * Stand-in for the download utility's callback (see com.a.a.b_2). Every call comes on the main
 * thread.
 */
package com.a.a.d.a;

public abstract class d {

    /** Started. */
    public void b() {
    }

    /** Cancelled. */
    public void c() {
    }

    /** Progress: total and downloaded bytes. */
    public void a(long total, long current, boolean isUploading) {
    }

    /** Succeeded. */
    public abstract void a(com.a.a.d.d responseInfo);

    /** Failed. */
    public abstract void a(com.a.a.c.b exception, String message);
}
