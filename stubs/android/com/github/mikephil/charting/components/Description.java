package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0's Description (com.github.mikephil.charting.components); the stand-in chart draws no description. */
public class Description extends ComponentBase {
}
