/*
 * Switches off whichever torch Utils.openFlashlight last turned on, if any.
 */
package com.example.ChargeMody.utils;

/**
 * @des 离开扫码页面时关掉手电筒
 */
public class FlashlightUtils {

    public void lightsOff() {
        Utils.closeFlashlight();
    }
}
