package com.mobile.androidapprecharge;

/** Row of the plan purchase report; AutoCreditReport only declares a list of it. */
public class GridItem7 {
}
