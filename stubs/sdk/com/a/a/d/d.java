/*
 * Stand-in for the download utility's response (see com.a.a.b_2): the downloaded file.
 */
package com.a.a.d;

import java.io.File;

public class d {

    public final File a;

    public d(File file) {
        this.a = file;
    }
}
