/*
 * Copies the status and result strings out of a raw result map; a null map leaves both null, and
 * missing keys also give null.
 */
package com.example.ChargeMody.utils;

import java.util.Map;

/**
 * @des 支付宝支付结果（PayTask.payV2 返回的 map）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
