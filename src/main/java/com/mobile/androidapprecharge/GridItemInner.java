/*
 * An empty class: no fields, and no methods beyond those of Object.
 */
package com.mobile.androidapprecharge;

public class GridItemInner {
}
