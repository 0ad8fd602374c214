/*
 * Stand-in for the download utility's failure (see com.a.a.b_2).
 */
package com.a.a.c;

public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
