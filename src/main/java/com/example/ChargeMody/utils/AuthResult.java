/*
 * Pulls a status and a result code from a raw result map, splitting the result string on & and
 * taking the text after result_code=.
 */
package com.example.ChargeMody.utils;

import java.util.Map;

/**
 * @des 支付宝授权结果；result 形如 success=true&result_code=200&auth_code=...
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // With no result_code pair the code stays null; if several appear, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // Strips every quote and brace, so result_code={"200"} yields 200.
                if (removeBrackets) {
                    resultCode = resultCode.replace("\"", "").replace("{", "").replace("}", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
