package com.mobile.androidapprecharge;

/** Inner row of a GridItem. */
public class GridItemInner {
}
