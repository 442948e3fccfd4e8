package com.tortevex.bagushangcheng.vendors.alipay;

/**
 * 支付宝支付结果
 * Parses Alipay's answer "resultStatus={..};memo={..};result={..}". Any string, even a UnionPay
 * tn, parses without throwing; missing parts stay null.
 */
public class Result {

    public String resultStatus;
    private String result;
    private String memo;

    public Result(String rawResult) {
        // Split only before a known key, so a result that holds ';' or braces stays whole.
        for (String part : rawResult.split(";(?=(resultStatus|result|memo)=\\{)")) {
            int index = part.indexOf("={");
            // A part without "={" is skipped, so a plain string leaves every field null.
            if (index < 0) {
                continue;
            }
            String key = part.substring(0, index);
            // The closing brace is dropped only if present: "memo={ok}" and "memo={ok" both give
            // "ok".
            String value = part.endsWith("}") ? part.substring(index + 2, part.length() - 1) : part.substring(index + 2);
            // A repeated key keeps its last value; unknown keys are ignored.
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    @Override
    public String toString() {
        // Rebuilds the raw format; a null field prints as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
