/*
 * Extends FlowBuilders and adds only a static initializer constructing an empty SparseIntArray.
 */
package com.lordadex.intercom;

import android.util.SparseIntArray;

import unnamed.FlowBuilders;

public class DataBinderMapperImpl extends FlowBuilders {

    static {
        new SparseIntArray(0);
    }
}
