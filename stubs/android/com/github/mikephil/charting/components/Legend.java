package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0's Legend (com.github.mikephil.charting.components); the stand-in chart draws no legend. */
public class Legend extends ComponentBase {
}
