package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0's YAxis (com.github.mikephil.charting.components): a value axis. */
public class YAxis extends AxisBase {
}
